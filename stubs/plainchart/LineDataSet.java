// Stand-in for the chart library (an MPAndroidChart 2.x fork, obfuscated as q3/r3/s3/v3/x3):
// one line: its points and how they are drawn (line, circles, value texts).
// Highlighting is not supported, so its settings have no effect.
package plainchart;

import android.graphics.Color;

import java.util.List;
import java.util.Locale;

public class LineDataSet {
    final List<Entry> entries;
    int color = Color.rgb(140, 234, 255);
    int circleColor = color;
    int circleHoleColor = Color.WHITE;
    int valueTextColor = Color.BLACK;
    float lineWidth = 1;
    float circleSize = 4;
    float valueTextSize = 10;
    boolean drawCircleHole = true;
    boolean drawValues = true;
    Locale locale = Locale.getDefault();
    String unit = "";
    ValueFormatter formatter;

    /**
     * The label argument is dropped here, while MPAndroidChart keeps it as the set's name, which
     * its legend shows.
     */
    public LineDataSet(List<Entry> entries, String label) {
        this.entries = entries;
    }

    /** Locale of the value texts when no formatter is set. */
    public void setValueLocale(Locale locale) {
        this.locale = locale;
    }

    /** Suffix of the value texts when no formatter is set. */
    public void setValueUnit(String unit) {
        this.unit = unit == null ? "" : unit;
    }

    public void setColor(int color) {
        this.color = color;
    }

    /** In dp. */
    public void setLineWidth(float width) {
        lineWidth = width;
    }

    public void setCircleColor(int color) {
        circleColor = color;
    }

    /** Circle radius in dp. */
    public void setCircleSize(float size) {
        circleSize = size;
    }

    public void setCircleColorHole(int color) {
        circleHoleColor = color;
    }

    public void setDrawCircleHole(boolean draw) {
        drawCircleHole = draw;
    }

    /** Points are joined by straight lines here in any case. */
    public void setDrawCubic(boolean cubic) {
    }

    public void setDrawValues(boolean draw) {
        drawValues = draw;
    }

    /** In dp. */
    public void setValueTextSize(float size) {
        valueTextSize = size;
    }

    public void setValueTextColor(int color) {
        valueTextColor = color;
    }

    public void setValueFormatter(ValueFormatter formatter) {
        this.formatter = formatter;
    }

    /** Only the left axis is drawn; every line is measured against it. */
    public void setAxisDependency(YAxis.AxisDependency dependency) {
    }

    /**
     * This setter and the two after it have empty bodies; in MPAndroidChart they control the
     * crosshair lines drawn through a tapped value.
     */
    public void setDrawHighlightIndicators(boolean draw) {
    }

    public void setDrawHorizontalHighlightIndicator(boolean draw) {
    }

    public void setHighLightColor(int color) {
    }

    String valueText(float value) {
        return formatter != null ? formatter.getFormattedValue(value) : String.format(locale, "%.1f", value) + unit;
    }
}
