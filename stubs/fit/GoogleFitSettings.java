// Stand-in for the Google Fit library's settings: whether syncing to Google Fit is on.
package fit;

import android.content.Context;

public class GoogleFitSettings {
    public static void setEnabled(Context context, boolean enabled) {
        context.getSharedPreferences("google_fit", Context.MODE_PRIVATE).edit()
                .putBoolean("enabled", enabled).apply();
    }
}
