// Stand-in for the ad SDK's own preferences: its frequency config (none here) and its preference file.
package prefs;

import android.content.Context;
import android.content.SharedPreferences;

public class AdPreferences {
    public static String getConfigJson(Context context) {
        return "";
    }

    public static SharedPreferences getPreferences(Context context) {
        return context.getSharedPreferences("ad_prefs", Context.MODE_PRIVATE);
    }
}
