// Stand-in for the chart library (an MPAndroidChart 2.x fork, obfuscated as q3/r3/s3/v3/x3):
// a labelled line at one value of an axis (horizontal on the y axis, vertical on the x axis).
package plainchart;

import android.graphics.Color;

public class LimitLine extends ComponentBase {
    final float limit;
    int lineColor = Color.rgb(237, 91, 91);
    float lineWidth = 2;
    String label = "";

    public LimitLine(float limit) {
        this.limit = limit;
    }

    /** Lines are drawn solid here in any case. */
    public void disableDashedLine() {
    }

    public void setLineColor(int color) {
        lineColor = color;
    }

    /** In dp. */
    public void setLineWidth(float width) {
        lineWidth = width;
    }

    public void setLabel(String label) {
        this.label = label == null ? "" : label;
    }
}
