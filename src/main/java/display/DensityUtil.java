/*
 * Converts dp to whole device pixels by scaling with the display density and rounding to the
 * nearest pixel; 10 dp at density 2.75 gives 27.5, which rounds to 28.
 */
package display;

import android.content.Context;

public class DensityUtil {
    /** Device pixels for a length in dp. */
    public static int dpToPx(Context context, float dp) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }
}
