/*
 * One shared instance writes each message to Logcat at debug level under the tag "DebugLogger".
 */
package galsatro.homeworkouts.noequipment.utils;

import android.util.Log;

/** The app's debug log. */
public class DebugLogger {
    private static final DebugLogger INSTANCE = new DebugLogger();

    public static DebugLogger getInstance() {
        return INSTANCE;
    }

    public void log(String message) {
        Log.d("DebugLogger", message);
    }
}
