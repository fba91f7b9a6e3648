// Stand-in for the chart library (an MPAndroidChart 2.x fork, obfuscated as q3/r3/s3/v3/x3):
// a chart's data: the x values (one label per x index) and the lines.
package plainchart;

import java.util.ArrayList;
import java.util.List;

public class CombinedData {
    final List<String> xVals;
    LineData lineData = new LineData();

    public CombinedData(List<String> xVals) {
        this.xVals = xVals == null ? new ArrayList<>() : xVals;
    }

    public void setData(LineData data) {
        lineData = data;
    }
}
