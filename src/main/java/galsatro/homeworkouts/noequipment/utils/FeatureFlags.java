/*
 * Resolves on/off feature switches from either a debug override or string values read through
 * ConfigValues. Each public check passes its setting key, an "on" string, an "off" string and a
 * fallback to resolveBoolean. resolveBoolean first consults getDebugType: any override forces all
 * flags together, and otherwise the configured string decides. initAll calls resetFlags and then
 * runs four of the checks in turn.
 */
package galsatro.homeworkouts.noequipment.utils;

import android.content.Context;
import android.text.TextUtils;

import config.ConfigValues;
import app.settings.SettingsStore;
import app.strings.StringDecryptor;

public class FeatureFlags {

    public static final String BANNER_AD_KEY = StringDecryptor.decode("", "");
    public static final String EXIT_AD_KEY = StringDecryptor.decode("", "");
    public static final String VIBRATION_KEY = StringDecryptor.decode("", "");
    public static final String TASK_NOTIFICATION_KEY = StringDecryptor.decode("", "");
    public static final String SPEECH_KEY = StringDecryptor.decode("", "");
    public static final String PL_ACTION_NAME_KEY = StringDecryptor.decode("", "");

    /**
     * Returns -1, meaning no override, unless the boolean setting is true; in that case it returns
     * the stored int setting, which is also -1 when that setting is absent.
     */
    public static int getDebugType(Context context) {
        if (SettingsStore.getBooleanPref(context,StringDecryptor.decode("", ""), false)) {
            return SettingsStore.getIntPref(context, StringDecryptor.decode("", ""), -1);
        }

        return -1;
    }

    private static boolean resolveBoolean(Context ctx, String settingsKey, String onValue, String offValue, boolean defaultValue) {
        int debugType = getDebugType(ctx);
        if (debugType != -1) {
            // An override applies to every flag at once: 0 turns each on, and any other value
            // except -1 turns each off, so 2 gives false.
            return debugType == 0;
        } else {
            String value = ConfigValues.getString(ctx, settingsKey, "");
            // A value equal to onValue gives true and one equal to offValue gives false; any other
            // value falls back to defaultValue.
            return TextUtils.equals(onValue, value) ? true
                    : (TextUtils.equals(offValue, value) ? false : defaultValue);
        }
    }

    public static void initAll(Context context) {
        resetFlags();

        // The returned booleans are discarded; only the lookups are performed.
        FeatureFlags.isBannerAdEnabled(context);
        FeatureFlags.isExitAdEnabled(context);
        FeatureFlags.isTaskNotificationEnabled(context);
        FeatureFlags.isPlActionNameEnabled(context);
    }

    public static boolean isPlActionNameEnabled(Context context) {
        return resolveBoolean(context, PL_ACTION_NAME_KEY,
                StringDecryptor.decode("", ""),
                StringDecryptor.decode("", ""), false);
    }


    public static boolean isBannerAdEnabled(Context context) {
        return resolveBoolean(context, BANNER_AD_KEY,
                StringDecryptor.decode("", ""),
                StringDecryptor.decode("", ""), false);
    }

    public static boolean isExitAdEnabled(Context context) {
        // Unlike the banner and name checks, this check falls back to true when the value matches
        // neither string.
        return resolveBoolean(context, EXIT_AD_KEY,
                StringDecryptor.decode("", ""),
                StringDecryptor.decode("", ""), true);
    }

    public static boolean isTaskNotificationEnabled(Context context) {
        return resolveBoolean(context, TASK_NOTIFICATION_KEY,
                StringDecryptor.decode("", ""),
                StringDecryptor.decode("", ""), true);
    }

    public static void resetFlags() {
    }

}
