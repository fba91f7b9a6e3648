/*
 * Records each uncaught exception in private preferences and sends a crash report. It then turns
 * off settings for ad libraries whose classes appear in the stack, and hands the exception to the
 * handler that was the default when this object was built. The constructor gives the install a
 * random id once and keeps it in the "Global" preferences, where the static accessors read and
 * write it alongside the crash counter.
 */
package galsatro.homeworkouts.noequipment.utils;

import android.content.Context;
import android.content.SharedPreferences;

import app.settings.SettingsStore;

import java.util.Random;

public class CrashHandler implements Thread.UncaughtExceptionHandler {
    private Context context;
    private Thread.UncaughtExceptionHandler defaultHandler;

    public CrashHandler(Context ctx) {
        context = ctx;
        // The previous handler is captured at construction, so this object must be built before it
        // is installed as the default handler; if built afterwards it would capture and call
        // itself.
        defaultHandler = Thread.getDefaultUncaughtExceptionHandler();

        // Only a run that finds no stored id writes one; later constructions keep the existing id.
        if (getAnrUuid(context).equals("")) {
            String uuid = "" + new Random().nextLong();
            setAnrUuid(context, uuid);
        }
    }

    public static SharedPreferences getPrefs(Context context) {
        return context.getSharedPreferences("Global", Context.MODE_PRIVATE);
    }

    public static String getAnrUuid(Context context) {
        return getPrefs(context).getString("anr_uuid", "");
    }

    public static void setAnrUuid(Context context, String uuid) {
        getPrefs(context).edit().putString("anr_uuid", uuid).apply();
    }

    public int getAnrTracker(Context context) {
        return getPrefs(context).getInt("anr_tracker", 0);
    }

    public void setAnrTracker(Context context, int count) {
        getPrefs(context).edit().putInt("anr_tracker", count).apply();
    }

    @Override
    public void uncaughtException(Thread t, Throwable e) {
        // The stored counter jumps to 1000 on the first crash and then counts up. Stored 0 becomes
        // 1000 while the report says ErrorCount: 1; stored 1000 becomes 1001 and the report says
        // 1001.
        int count = getAnrTracker(context);
        int newCount;
        if (count >= 1000) {
            newCount = count + 1;
        } else {
            newCount = 1000;
        }
        setAnrTracker(context, newCount);

        CrashReporter.sendCrashReportWithExtra(context, e, true, "ErrorCount: " + (count + 1) + "\n\n" + getAnrUuid(context));

        // ad SDKs that show up in the crash stack get switched off
        StackTraceElement[] elements = e.getStackTrace();
        StackTraceElement ele;
        String className;
        // Every frame is checked, so a matching class name anywhere in the stack turns its setting
        // off, and the same setting may be written more than once.
        for (int i = 0, n = elements.length; i < n; i++) {
            ele = elements[i];
            className = "" + ele.getClassName();
            if (!className.contains("com.crashlytics.android")) {
                className.contains("io.fabric.sdk.android");
            }
            if (className.contains("mobvista")) {
                SettingsStore.setMobvistaAppwallEnabled(context, false);
            }
            if (className.contains("com.facebook.ads")) {
                SettingsStore.setFanAdEnabled(context, false);
            }
        }

        // Called last, so the previous handler finishes the crash only after the report and the
        // settings writes have been issued.
        defaultHandler.uncaughtException(t, e);
    }
}
