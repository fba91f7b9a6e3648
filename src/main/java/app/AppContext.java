/*
 * Shares one Android Context through a public static field that any code may read or assign.
 */
package app;

import android.content.Context;

/** The application context, set when the app starts. */
public class AppContext {
    public static Context context;
}
