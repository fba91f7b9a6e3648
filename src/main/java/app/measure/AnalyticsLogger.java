package app.measure;

import android.content.Context;

public class AnalyticsLogger {
    public static void logEvent(Context context, String category, String action, String label) {
        // No-op.
    }
}
