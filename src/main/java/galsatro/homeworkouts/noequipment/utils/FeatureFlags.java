package galsatro.homeworkouts.noequipment.utils;

import android.content.Context;
import android.text.TextUtils;

import config.ConfigValues;
import app.settings.SettingsStore;
import app.strings.StringDecryptor;

public class FeatureFlags {

    public static final String AUTO_SYNC_KEY = StringDecryptor.decode("", "");
    public static final String SOUND_KEY = StringDecryptor.decode("", "");
    public static final String VIBRATION_KEY = StringDecryptor.decode("", "");
    public static final String NOTIFICATION_KEY = StringDecryptor.decode("", "");
    public static final String SPEECH_KEY = StringDecryptor.decode("", "");
    public static final String AUTO_PLAY_KEY = StringDecryptor.decode("", "");

    public static int getStoredVersion(Context context) {
        if (SettingsStore.getBooleanPref(context,StringDecryptor.decode("", ""), false)) {
            return SettingsStore.getIntPref(context, StringDecryptor.decode("", ""), -1);
        }

        return -1;
    }

    private static boolean resolveBoolean(Context ctx, String settingsKey, String onValue, String offValue, boolean deflt) {
        int v = getStoredVersion(ctx);
        if (v != -1) {
            return v == 0;
        } else {
            String s = ConfigValues.getString(ctx, settingsKey, "");
            return TextUtils.equals(onValue, s) ? true
                    : (TextUtils.equals(offValue, s) ? false : deflt);
        }
    }

    public static void initAll(Context context) {
        resetFlags();

        FeatureFlags.isSoundEnabled(context);
        FeatureFlags.isVibrationEnabled(context);
        FeatureFlags.isNotificationEnabled(context);
        FeatureFlags.isAutoSyncEnabled(context);
    }

    public static boolean isAutoSyncEnabled(Context context) {
        return resolveBoolean(context, AUTO_PLAY_KEY,
                StringDecryptor.decode("", ""),
                StringDecryptor.decode("", ""), false);
    }


    public static boolean isSoundEnabled(Context context) {
        return resolveBoolean(context, AUTO_SYNC_KEY,
                StringDecryptor.decode("", ""),
                StringDecryptor.decode("", ""), false);
    }

    public static boolean isVibrationEnabled(Context context) {
        return resolveBoolean(context, SOUND_KEY,
                StringDecryptor.decode("", ""),
                StringDecryptor.decode("", ""), true);
    }

    public static boolean isNotificationEnabled(Context context) {
        return resolveBoolean(context, NOTIFICATION_KEY,
                StringDecryptor.decode("", ""),
                StringDecryptor.decode("", ""), true);
    }

    public static void resetFlags() {
    }

}
