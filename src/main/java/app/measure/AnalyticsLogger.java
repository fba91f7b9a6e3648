/*
 * Funnels all logging calls into the four-argument logEvent, which does nothing; the other
 * overloads pass empty strings for the arguments they omit.
 */
package app.measure;

import android.content.Context;

public class AnalyticsLogger {
    public static void logEvent(Context context, String category, String action, String label) {
        // No-op.
    }

    public static void logEvent(Context context, String category, String action) {
        logEvent(context, category, action, "");
    }

    public static void logEvent(Context context, String action) {
        // The action fills the category slot here.
        logEvent(context, action, "", "");
    }

    public static void logScreen(Context context, String screen) {
        logEvent(context, "screen", screen, "");
    }
}
