/*
 * Resolves boolean switches from ConfigValues strings, with a debug override read from AppPrefs.
 * Each is* getter passes its key, the strings meaning on and off, and a default to resolveFlag.
 * When a debug type is set, that type decides every flag at once.
 */
package galsatro.homeworkouts.noequipment.utils;

import android.content.Context;
import android.text.TextUtils;

import app.storage.AppPrefs;
import config.ConfigValues;
import app.strings.StringDecryptor;

public class FlagHelper {

    public static final String KEY_BANNER_AD = StringDecryptor.decode("", "");
    public static final String KEY_EXIT_AD = StringDecryptor.decode("", "");
    public static final String KEY_FLAG_E = StringDecryptor.decode("", "");
    public static final String KEY_TASK_NOTIFICATION = StringDecryptor.decode("", "");
    public static final String KEY_FLAG_F = StringDecryptor.decode("", "");
    public static final String KEY_PL_ACTION_NAME = StringDecryptor.decode("", "");

    // 开启时返回本地保存的值，否则返回-1
    public static int getDebugType(Context context) {
        // The stored type counts only while the stored boolean switch is on; with the switch off,
        // or no type stored, the result is -1.
        if (AppPrefs.getBoolean(context, StringDecryptor.decode("", ""), false)) {
            return AppPrefs.getInt(context, StringDecryptor.decode("", ""), -1);
        }
        return -1;
    }

    private static boolean resolveFlag(Context context, String key, String trueValue, String falseValue, boolean defaultValue) {
        int debugType = getDebugType(context);
        // Any debug type other than -1 overrides the config: 0 turns every flag on, and any other
        // value, such as 1, turns every flag off.
        if (debugType != -1) {
            return debugType == 0;
        }
        String value = ConfigValues.getString(context, key, "");
        // The true string is checked first; a config value matching neither string falls back to
        // defaultValue.
        if (TextUtils.equals(trueValue, value)) {
            return true;
        }
        if (TextUtils.equals(falseValue, value)) {
            return false;
        }
        return defaultValue;
    }

    public static void prepare() {

    }

    public static void initAll(Context context) {
        prepare();
        isBannerAdEnabled(context);

        isExitAdEnabled(context);
        isTaskNotificationEnabled(context);
        isPlActionNameEnabled(context);


    }

    public static boolean isPlActionNameEnabled(Context context) {
        return resolveFlag(context, KEY_PL_ACTION_NAME, StringDecryptor.decode("", ""), StringDecryptor.decode("", ""), false);
    }

    public static boolean isBannerAdEnabled(Context context) {
        return resolveFlag(context, KEY_BANNER_AD, StringDecryptor.decode("", ""), StringDecryptor.decode("", ""), false);
    }

    /**
     * Exit ads and task notifications default to on when the config value matches neither string,
     * while the banner and action-name flags default to off.
     */
    public static boolean isExitAdEnabled(Context context) {
        return resolveFlag(context, KEY_EXIT_AD, StringDecryptor.decode("", ""), StringDecryptor.decode("", ""), true);
    }

    public static boolean isTaskNotificationEnabled(Context context) {
        return resolveFlag(context, KEY_TASK_NOTIFICATION, StringDecryptor.decode("", ""), StringDecryptor.decode("", ""), true);
    }

}
