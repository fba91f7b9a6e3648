/*
 * Reads tuning values from the remote configuration held by ConfigValues and falls back to fixed
 * defaults when a value is absent or cannot be parsed. The three timeout getters ask ConfigValues
 * for one string, passing a default, and parse it as a long. The other getters fetch the whole
 * config as JSON text, parse it again on each call and look up one key, printing any exception and
 * returning their default. getTagList can also append tags from a built-in string when the debug
 * flag is set.
 */
package app.settings;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import app.strings.StringConstants;
import app.strings.StringDecryptor;

import config.ConfigValues;

import java.util.ArrayList;

import org.json.JSONObject;

public class RemoteConfig {
    public static long getSessionTimeout(Context context) {
        // The default string is 1800000 ms, thirty minutes, and the catch returns the same value
        // when the config text is not a number.
        String s = ConfigValues.getString(context, StringDecryptor.decode("", ""), String.valueOf(30 * 60 * 1000));
        try {
            return Long.parseLong(s);
        } catch (NumberFormatException e) {
            e.printStackTrace();
            return 30 * 60 * 1000;
        }
    }

    public static long getBackgroundTimeout(Context context) {
        // Same thirty-minute default and parse fallback as getSessionTimeout.
        String s = ConfigValues.getString(context, StringDecryptor.decode("", ""), String.valueOf(30 * 60 * 1000));
        try {
            return Long.parseLong(s);
        } catch (NumberFormatException e) {
            e.printStackTrace();
            return 30 * 60 * 1000;
        }
    }

    public static long getPollInterval(Context context) {
        // Default is 60000 ms, one minute, used both as the lookup fallback and after a parse
        // failure.
        String s = ConfigValues.getString(context, StringDecryptor.decode("", ""), String.valueOf(60 * 1000));
        try {
            return Long.parseLong(s);
        } catch (NumberFormatException e) {
            e.printStackTrace();
            return 60 * 1000;
        }
    }

    public static long getCacheExpiryMs(Context context) {
        // 55 * 60 * 1000 = 3300000 ms, fifty-five minutes, returned when the config is empty,
        // lacks the key or fails to parse.
        final long TIME_WITH_RANDOM_INTERVAL = 55 * 60 * 1000;
        String configJson = ConfigValues.getConfigJson(context);
        if (!configJson.equals("")) {
            try {
                JSONObject obj = new JSONObject(configJson);
                if (obj.has(StringDecryptor.decode("", ""))) {
                    // getLong also accepts numeric strings; a non-numeric value throws
                    // JSONException, which is caught below, so the default is used.
                    return obj.getLong(StringDecryptor.decode("", ""));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return TIME_WITH_RANDOM_INTERVAL;
    }

    /**
     * Returns 0 when the config is empty, lacks the key or is invalid, so zero is what callers see
     * by default.
     */
    public static int getRetryLimit(Context context) {
        String configJson = ConfigValues.getConfigJson(context);
        if (!configJson.equals("")) {
            try {
                JSONObject obj = new JSONObject(configJson);
                if (obj.has(StringDecryptor.decode("", ""))) {
                    return obj.getInt(StringDecryptor.decode("", ""));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return 0;
    }

    /**
     * Same lookup and zero default as getRetryLimit, with its own key.
     */
    public static int getRetryCount(Context context) {
        String configJson = ConfigValues.getConfigJson(context);
        if (!configJson.equals("")) {
            try {
                JSONObject obj = new JSONObject(configJson);
                if (obj.has(StringDecryptor.decode("", ""))) {
                    return obj.getInt(StringDecryptor.decode("", ""));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return 0;
    }

    /**
     * Collects config tags first, then debug tags, keeping duplicates. Returns a list, possibly
     * empty, and never null; if an exception interrupts a loop, the tags added before it stay in
     * the list.
     */
    public static ArrayList<String> getTagList(Context context) {
        ArrayList<String> tags = new ArrayList<>();
        String configJson = ConfigValues.getConfigJson(context);
        if (!configJson.equals("")) {
            try {
                JSONObject obj = new JSONObject(configJson);
                if (obj.has(StringDecryptor.decode("", ""))) {
                    String tagStr = obj.getString(StringDecryptor.decode("", ""));
                    if (!TextUtils.isEmpty(tagStr)) {
                        // split takes its argument as a regular expression and drops trailing
                        // empty entries, so a separator at the end adds no blank tag.
                        String[] tagArray = tagStr.split(StringDecryptor.decode("", ""));
                        if (tagArray != null && tagArray.length > 0) {
                            for (String tag : tagArray) {
                                tags.add(tag);
                            }
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // When debugEnabled is on, tags from a built-in string are appended after any config tags.
        if (StringConstants.debugEnabled) {
            try {
                String tagStr = StringDecryptor.decode("", "");
                if (!TextUtils.isEmpty(tagStr)) {
                    String[] tagArray = tagStr.split(StringDecryptor.decode("", ""));
                    if (tagArray != null && tagArray.length > 0) {
                        for (String tag : tagArray) {
                            tags.add(tag);
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return tags;
    }

    public static String getStringConfig(Context context) {
        String configJson = ConfigValues.getConfigJson(context);
        if (!configJson.equals("")) {
            try {
                JSONObject obj = new JSONObject(configJson);
                // optString returns the empty fallback for a missing key, so only invalid JSON
                // reaches the catch.
                return obj.optString(StringDecryptor.decode("", ""), "");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return "";
    }

    /**
     * Only an explicit value of 1 counts as blocked; an empty config, a missing key, invalid JSON
     * or a non-numeric value all return true.
     */
    public static boolean isNotBlocked(Context context) {
        String configJson = ConfigValues.getConfigJson(context);
        if (!configJson.equals("")) {
            try {
                JSONObject obj = new JSONObject(configJson);
                if (obj.has(StringDecryptor.decode("", ""))) {
                    // getInt truncates decimals, so 1.9 also counts as blocked.
                    int value = obj.getInt(StringDecryptor.decode("", ""));
                    return value != 1;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return true;
    }

    /**
     * Opposite default to isNotBlocked: the flag is on only when the key holds 1, and every
     * failure path returns false.
     */
    public static boolean isFlagEnabled(Context context) {
        String configJson = ConfigValues.getConfigJson(context);
        // Writes the whole raw config JSON to the error log on every call.
        Log.e(StringDecryptor.decode("", ""), configJson);
        if (!configJson.equals("")) {
            try {
                JSONObject obj = new JSONObject(configJson);
                if (obj.has(StringDecryptor.decode("", ""))) {
                    return obj.getInt(StringDecryptor.decode("", "")) == 1;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return false;

    }
}
