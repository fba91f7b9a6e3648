/*
 * Reads and writes one boolean flag for showing BMI, kept in a private shared-preferences file
 * that both accessors reach through getPrefs.
 */
package app.measure;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Helper class for managing BMI preferences.
 */
public class BmiPreferences {

    private static final String SHOW_BMI = "show_bmi";

    private static synchronized SharedPreferences getPrefs(Context context){
        return context.getSharedPreferences("SevenMins", Context.MODE_PRIVATE);
    }

    public static boolean isShowBmi(Context context) {
        return getPrefs(context).getBoolean(SHOW_BMI, true); // show BMI by default
    }

    public static void setShowBmi(Context context, boolean value) {
        // apply() updates memory at once and saves to disk in the background.
        getPrefs(context).edit().putBoolean(SHOW_BMI, value).apply();
    }
}
