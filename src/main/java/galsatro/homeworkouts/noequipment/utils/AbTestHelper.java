/*
 * Resolves boolean feature flags from a local debug override or from remote config strings. Each
 * flag first reads the debug type; only when that is -1 does it compare the config value for its
 * key with that flag's enable and disable strings, and any other value keeps the flag's default.
 * initAbTests reads every flag once.
 */
package galsatro.homeworkouts.noequipment.utils;

import android.content.Context;
import android.text.TextUtils;

import app.storage.AppPrefs;
import config.ConfigValues;

public class AbTestHelper {

    public static int getAbTestType(Context context) {
        // Unless the debug preference is set, any stored debug type is ignored and -1 means no
        // override.
        boolean isDebuggable = AppPrefs.getBoolean(context, KEY_DEBUG, false);
        if (isDebuggable) {
            return AppPrefs.getInt(context, KEY_DEBUG_TYPE, -1);
        } else {
            return -1;
        }
    }

    // A debug type of 0 turns every flag on, any other debug type turns it off.
    private static boolean resolveFlag(Context context, String key, String enableValue, String disableValue, boolean defaultValue) {
        int debugType = getAbTestType(context);
        boolean config = defaultValue;
        if (debugType != -1) {
            config = debugType == 0;
        } else {
            // An empty or unknown value, such as "maybe" for the banner flag, matches neither
            // string and keeps the default.
            String abInfo = ConfigValues.getString(context, key, "");
            if (TextUtils.equals(enableValue, abInfo)) {
                config = true;
            } else if (TextUtils.equals(disableValue, abInfo)) {
                config = false;
            }
        }
        return config;
    }

    private final static String KEY_DEBUG = "ab_test_debug";
    private final static String KEY_DEBUG_TYPE = "ab_test_debug_type";

    public static boolean isPlActionNameEnabled(Context context) {
        return resolveFlag(context, "pl_action_name_in_pl", "yes", "no", false);
    }

    public static boolean isBannerAdEnabled(Context context) {
        return resolveFlag(context, "report_show_banner_ad", "show", "hide", false);
    }

    public static boolean isExitAdEnabled(Context context) {
        // Defaults to true, so the exit ad shows unless config says "hide" or the debug type is
        // something other than 0 or -1.
        return resolveFlag(context, "show_exit_exercise_ad", "show", "hide", true);
    }

    public static boolean isTaskNotificationEnabled(Context context) {
        return resolveFlag(context, "show_task_notification", "yes", "no", true);
    }

    public static void clearOverrides() {
    }

    public static void initAbTests(Context context) {
        clearOverrides();
        // The results are discarded; these calls only read each flag once.
        isBannerAdEnabled(context);
        isExitAdEnabled(context);
        isTaskNotificationEnabled(context);
        isPlActionNameEnabled(context);
    }
}
