// Stand-in for the chart library (an MPAndroidChart 2.x fork, obfuscated as q3/r3/s3/v3/x3):
// what every chart part has: on/off and its label text style.
package plainchart;

import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;

public class ComponentBase {
    boolean enabled = true;
    int textColor = Color.BLACK;
    float textSize = 10;
    Typeface typeface;
    float xOffset = 5;

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setTextColor(int color) {
        textColor = color;
    }

    /** Label text size in dp, kept between 6 and 24. */
    public void setTextSize(float size) {
        textSize = Math.max(6, Math.min(24, size));
    }

    public void setTypeface(Typeface typeface) {
        this.typeface = typeface;
    }

    /** Gap in dp between the labels and the chart. */
    public void setXOffset(float offset) {
        xOffset = offset;
    }

    void applyText(Paint paint, float dp) {
        paint.setColor(textColor);
        paint.setTextSize(textSize * dp);
        paint.setTypeface(typeface);
    }
}
