package galsatro.homeworkouts.noequipment.utils;

import android.content.Context;
import android.text.TextUtils;

import app.storage.AppPrefs;
import config.ConfigValues;
import app.strings.StringDecryptor;

public class FlagHelper {

    public static final String KEY_FLAG_B = StringDecryptor.decode("", "");
    public static final String KEY_FLAG_C = StringDecryptor.decode("", "");
    public static final String KEY_FLAG_E = StringDecryptor.decode("", "");
    public static final String KEY_FLAG_D = StringDecryptor.decode("", "");
    public static final String KEY_FLAG_F = StringDecryptor.decode("", "");
    public static final String KEY_FLAG_A = StringDecryptor.decode("", "");

    // 开启时返回本地保存的值，否则返回-1
    public static int getStoredValue(Context context) {
        if (AppPrefs.getBoolean(context, StringDecryptor.decode("", ""), false)) {
            return AppPrefs.getInt(context, StringDecryptor.decode("", ""), -1);
        }
        return -1;
    }

    private static boolean resolveFlag(Context context, String key, String trueValue, String falseValue, boolean defaultValue) {
        int storedValue = getStoredValue(context);
        if (storedValue != -1) {
            return storedValue == 0;
        }
        String value = ConfigValues.getString(context, key, "");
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
        isFlagB(context);

        isFlagC(context);
        isFlagD(context);
        isFlagA(context);


    }

    public static boolean isFlagA(Context context) {
        return resolveFlag(context, KEY_FLAG_A, StringDecryptor.decode("", ""), StringDecryptor.decode("", ""), false);
    }

    public static boolean isFlagB(Context context) {
        return resolveFlag(context, KEY_FLAG_B, StringDecryptor.decode("", ""), StringDecryptor.decode("", ""), false);
    }

    public static boolean isFlagC(Context context) {
        return resolveFlag(context, KEY_FLAG_C, StringDecryptor.decode("", ""), StringDecryptor.decode("", ""), true);
    }

    public static boolean isFlagD(Context context) {
        return resolveFlag(context, KEY_FLAG_D, StringDecryptor.decode("", ""), StringDecryptor.decode("", ""), true);
    }

}
