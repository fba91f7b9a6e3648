// Stand-in for the remote-config backend (A/B values and config JSON fetched from a server).
// There is no server here: each value is the default the caller gives, the JSON is "".
package config;

import android.content.Context;

public class ConfigValues {
    public static String getString(Context context, String key, String defaultValue) {
        return defaultValue;
    }

    public static String getConfigJson(Context context) {
        return "";
    }
}
