/*
 * The debug screen counts as locked exactly when StringConstants.debugEnabled is false, and the
 * flag is read again on every call.
 */
package debug;

import app.strings.StringConstants;

/** Guards the debug screen: it stays locked while the app's debug switch is off. */
public class DebugGate {
    public static boolean isLocked() {
        return !StringConstants.debugEnabled;
    }
}
