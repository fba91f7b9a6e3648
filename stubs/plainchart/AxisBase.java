// Stand-in for the chart library (an MPAndroidChart 2.x fork, obfuscated as q3/r3/s3/v3/x3):
// what both axes have: axis line, grid lines, limit lines.
package plainchart;

import android.graphics.Color;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class AxisBase extends ComponentBase {
    final List<LimitLine> limitLines = new CopyOnWriteArrayList<>();
    boolean drawAxisLine = true;
    boolean drawGridLines = true;
    boolean limitLinesBehindData;
    int axisLineColor = Color.GRAY;
    int gridColor = Color.LTGRAY;
    float axisLineWidth = 1;
    float gridLineWidth = 1;

    public void addLimitLine(LimitLine line) {
        limitLines.add(line);
    }

    public void removeAllLimitLines() {
        limitLines.clear();
    }

    public void setAxisLineColor(int color) {
        axisLineColor = color;
    }

    /** In dp. */
    public void setAxisLineWidth(float width) {
        axisLineWidth = width;
    }

    public void setDrawAxisLine(boolean draw) {
        drawAxisLine = draw;
    }

    public void setDrawGridLines(boolean draw) {
        drawGridLines = draw;
    }

    public void setDrawLimitLinesBehindData(boolean behind) {
        limitLinesBehindData = behind;
    }

    public void setGridColor(int color) {
        gridColor = color;
    }

    /** In dp. */
    public void setGridLineWidth(float width) {
        gridLineWidth = width;
    }
}
