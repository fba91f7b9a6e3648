// Stand-in for the chart library (an MPAndroidChart 2.x fork, obfuscated as q3/r3/s3/v3/x3):
// the line data sets of a chart.
package plainchart;

import java.util.ArrayList;
import java.util.List;

public class LineData {
    final List<LineDataSet> sets = new ArrayList<>();

    public void addDataSet(LineDataSet set) {
        sets.add(set);
    }
}
