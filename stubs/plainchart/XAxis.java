// Stand-in for the chart library (an MPAndroidChart 2.x fork, obfuscated as q3/r3/s3/v3/x3):
// the x axis. Its labels are the chart data's x values.
package plainchart;

import android.graphics.Color;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class XAxis extends AxisBase {
    public enum XAxisPosition { TOP, BOTTOM, BOTH_SIDED }

    final List<LimitLine> monthLines = new CopyOnWriteArrayList<>();
    XAxisPosition position = XAxisPosition.TOP;
    int labelsToSkip;
    int todayIndex = -1;
    int todayLineColor = Color.GRAY;
    String title = "";

    /** Vertical line at an x value, with its label at the top. */
    public void addMonthLine(LimitLine line) {
        monthLines.add(line);
    }

    public void removeAllMonthLines() {
        monthLines.clear();
    }

    /** x value marked by a thin line in the today-line colour. */
    public void setTodayIndex(int index) {
        todayIndex = index;
    }

    public void setTodayLineColor(int color) {
        todayLineColor = color;
    }

    /** Name of the axis, shown in the lower left corner. */
    public void setAxisTitle(String title) {
        this.title = title == null ? "" : title;
    }

    /** Labels left out between two shown ones. */
    public void setLabelsToSkip(int count) {
        labelsToSkip = Math.max(0, count);
    }

    public void setPosition(XAxisPosition position) {
        this.position = position;
    }

    /** The labels shown are the chart data's x values; the axis keeps no list of its own. */
    public void setValues(List<String> values) {
    }
}
