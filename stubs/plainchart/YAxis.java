// Stand-in for the chart library (an MPAndroidChart 2.x fork, obfuscated as q3/r3/s3/v3/x3):
// the y axis (range, label count and format, label position).
package plainchart;

public class YAxis extends AxisBase {
    public enum AxisDependency { LEFT, RIGHT }

    public enum YAxisLabelPosition { OUTSIDE_CHART, INSIDE_CHART }

    float axisMax = Float.NaN;
    float axisMin = Float.NaN;
    boolean drawTopLabel = true;
    boolean startAtZero = true;
    int labelCount = 6;
    YAxisLabelPosition position = YAxisLabelPosition.OUTSIDE_CHART;
    ValueFormatter formatter;

    public void setAxisMaxValue(float max) {
        axisMax = max;
    }

    public void setAxisMinValue(float min) {
        axisMin = min;
    }

    public void setDrawTopYLabelEntry(boolean draw) {
        drawTopLabel = draw;
    }

    /**
     * Only the lower bound of 2 is kept here, so counts above 25 stay as given, whereas
     * MPAndroidChart lowers them to 25.
     */
    public void setLabelCount(int count) {
        labelCount = Math.max(2, count);
    }

    public void setPosition(YAxisLabelPosition position) {
        this.position = position;
    }

    /** Without a set minimum, whether the axis starts at 0 rather than at the lowest value. */
    public void setStartAtZero(boolean startAtZero) {
        this.startAtZero = startAtZero;
    }

    public void setValueFormatter(ValueFormatter formatter) {
        this.formatter = formatter;
    }
}
