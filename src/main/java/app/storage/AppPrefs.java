/*
 * Static helpers that keep app settings in two Android SharedPreferences files, opened privately:
 * a main file named "SevenMins" and a cache file named "sm_cache". Every typed getter and setter
 * goes through prefs() or cachePrefs(), and every write uses apply(), which queues the save to
 * disk in the background instead of blocking the caller. Some values are changed when written and
 * changed back when read, such as the count-in time and the exercise type order, so each must be
 * written and read through its own paired set and get methods. saveWorkoutCache copies the current
 * session state from SettingsManager into the main file.
 */
package app.storage;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import galsatro.homeworkouts.noequipment.utils.ExerciseDataHelper;
import galsatro.homeworkouts.noequipment.utils.ExerciseConstants;

import java.util.ArrayList;
import java.util.List;

/**
 * App Preferences
 * Handles app settings and preferences storage
 */
public class AppPrefs {
    private static final List<Integer> cachedTypes = new ArrayList<Integer>();

    /**
     * Check if sound is on
     */
    public static boolean isSoundOn(Context context) {
        return AppPrefs.getBoolean(context, "sound_on", true);
    }

    /**
     * Clear all cached preferences
     */
    public static synchronized void clear(Context context) {
        // Only the "sm_cache" file is emptied; keys in the main file stay, including the "cache_"
        // entries written by saveWorkoutCache.
        SharedPreferences.Editor editor = AppPrefs.cachePrefs(context).edit();
        editor.clear();
        editor.apply();
    }

    /**
     * Save workout cache data
     */
    public static void saveWorkoutCache(Context context) {
        // Each object is turned into JSON text with toJson().toString(), and the counters are
        // stored as numbers. All of them go through putString, putInt or putLong into the main
        // file, not the cache file.
        AppPrefs.putString(context, "cache_exercise", 
                SettingsManager.getInstance(context).workoutSession.toJson().toString());
        AppPrefs.putString(context, "cache_pause", 
                SettingsManager.getInstance(context).exerciseLog.toJson().toString());
        AppPrefs.putString(context, "cache_round", 
                SettingsManager.getInstance(context).timeInterval.toJson().toString());
        AppPrefs.putInt(context, "cache_currenttotalexercise", 
                SettingsManager.getInstance(context).totalExercises);
        AppPrefs.putLong(context, "cache_currenttotaltimes", 
                SettingsManager.getInstance(context).totalTime);
        AppPrefs.putInt(context, "cache_currenttotalpauses", 
                SettingsManager.getInstance(context).totalPauses);
    }

    /**
     * Like the other synchronized accessors, this locks on the AppPrefs class, so only one of
     * these methods runs at a time across threads.
     */
    public static synchronized void putBoolean(Context context, String key, boolean value) {
        AppPrefs.prefs(context).edit().putBoolean(key, value).apply();
    }

    /**
     * The cache variants write to "sm_cache", so clear() removes what they store.
     */
    public static synchronized void putCacheBoolean(Context context, String key, boolean value) {
        AppPrefs.cachePrefs(context).edit().putBoolean(key, value).apply();
    }

    public static synchronized void putCacheInt(Context context, String key, int value) {
        AppPrefs.cachePrefs(context).edit().putInt(key, value).apply();
    }

    /**
     * Set countdown time (offset by constant)
     */
    public static synchronized void setCountinTime(Context context, int value) {
        // Stores the value minus 5, and getCountinTime adds the 5 back. For example, setting 15
        // stores 10, and reading it returns 15.
        AppPrefs.putInt(context, "countin_time", value - 5);
    }

    /**
     * Set current data file path
     */
    public static void setDataFilePath(Context context, int type, int day) {
        // The stored path comes from ExerciseDataHelper.buildDataKey. Until this is called,
        // getDataFilePath returns its built-in default path.
        AppPrefs.putString(context, "curr_data_file_path", 
                ExerciseDataHelper.buildDataKey(type, day));
    }

    /**
     * Set current level
     */
    public static void setCurrentLevel(Context context, int value) {
        AppPrefs.putInt(context, "current_level", value);
    }

    /**
     * Set current type
     */
    public static void setCurrentType(Context context, int value) {
        AppPrefs.putInt(context, "current_type", value);
    }

    public static void setMobvistaAppwallEnabled(Context context, boolean value) {
        AppPrefs.putBoolean(context, "ENABLE_MOBVISTA_APPWALL_BOOL", value);
    }

    public static void setFanAdEnabled(Context context, boolean value) {
        AppPrefs.putBoolean(context, "ENABLE_FAN_AD_BOOL", value);
    }

    public static synchronized void putFloat(Context context, String key, float value) {
        AppPrefs.prefs(context).edit().putFloat(key, value).apply();
    }

    public static void setHeightUnit(Context context, int unit) {
        AppPrefs.prefs(context).edit().putInt("height_unit", unit).apply();
    }

    public static synchronized void putInt(Context context, String key, int value) {
        AppPrefs.prefs(context).edit().putInt(key, value).apply();
    }

    public static void setLastInputHeight(Context context, float height) {
        AppPrefs.prefs(context).edit().putFloat("last_input_height", height).apply();
    }

    public static void setLastInputWeight(Context context, float weight) {
        AppPrefs.prefs(context).edit().putFloat("last_input_weight", weight).apply();
        // Saving a weight always stamps the current time, even if a later timestamp was already
        // stored. setWeightUpdateTime does not do this.
        AppPrefs.markWeightUpdated(context);
    }

    public static void setWeightUpdateTime(Context context, long timestamp) {
        // The stored time only moves forward. For example, if 2000 is stored, passing 1500 or 2000
        // leaves 2000 in place.
        if (timestamp > AppPrefs.getLastWeightUpdateTime(context)) {
            AppPrefs.putLong(context, "last_update_weight_time", timestamp);
        }
    }

    public static synchronized void putLong(Context context, String key, long value) {
        AppPrefs.prefs(context).edit().putLong(key, value).apply();
    }

    public static void setGoalStartDayOfWeek(Context context, int day) {
        AppPrefs.putInt(context, "exercise_goal_start_day_of_week", day);
    }

    public static synchronized void putString(Context context, String key, String value) {
        AppPrefs.prefs(context).edit().putString(key, value).apply();
    }

    public static void setTotalLeftExerciseTime(Context context, int value) {
        AppPrefs.putInt(context, "total_left_exercise_time", value);
    }

    public static synchronized void setTypesOrder(Context context, List<Integer> order) {
        // A list whose size differs from ExerciseConstants.exerciseIds is dropped without a write.
        // Which IDs the list holds is checked only when it is read back in getTypesOrder.
        if (order.size() == ExerciseConstants.exerciseIds.size()) {
            StringBuilder sb = new StringBuilder();
            for (Integer s : order) {
                sb.append(s);
                sb.append(",");
            }
            // Removes the trailing comma, so [3, 1, 2] is saved as "3,1,2".
            sb.deleteCharAt(sb.length() - 1);
            AppPrefs.putString(context, "TYPES_ORDER", sb.toString());
        }
    }

    public static void setWeightUnit(Context context, int unit) {
        AppPrefs.prefs(context).edit().putInt("weight_unit", unit).apply();
    }

    public static void markWeightUpdated(Context context) {
        AppPrefs.putLong(context, "last_update_weight_time", System.currentTimeMillis());
    }

    public static boolean hasAnyProgress(Context context) {
        long totalExerciseTime = AppPrefs.getLong(context, "total_exercise_time", 0);
        float totalCal = AppPrefs.getFloat(context, "total_cal", 0);
        int totalWorkout = AppPrefs.getInt(context, "total_workout", 0);
        // Any one positive total counts as progress. With all three keys unset, every default is 0
        // and the result is false.
        return totalExerciseTime > 0 || Float.compare(totalCal, 0) > 0 || totalWorkout > 0;
    }

    public static synchronized boolean getBoolean(Context context, String key, boolean defaultValue) {
        return AppPrefs.prefs(context).getBoolean(key, defaultValue);
    }

    private static synchronized SharedPreferences cachePrefs(Context context) {
        // Mode 0 is Context.MODE_PRIVATE, so only this app can read the file.
        return context.getSharedPreferences("sm_cache", 0);
    }

    public static synchronized boolean getCacheBoolean(Context context, String key, boolean defaultValue) {
        return AppPrefs.cachePrefs(context).getBoolean(key, defaultValue);
    }

    public static synchronized int getCacheInt(Context context, String key, int defaultValue) {
        return AppPrefs.cachePrefs(context).getInt(key, defaultValue);
    }

    /**
     * Get countdown time (offset by constant)
     */
    public static synchronized int getCountinTime(Context context) {
        // If nothing was ever set, this returns the default 10 plus 5, which is 15.
        return AppPrefs.getInt(context, "countin_time", 10) + 5;
    }

    /**
     * Get current data file path
     */
    public static String getDataFilePath(Context context) {
        return AppPrefs.getString(context, "curr_data_file_path", "json/chest_beginner.json");
    }

    /**
     * Get current level
     */
    public static int getCurrentLevel(Context context) {
        return AppPrefs.getInt(context, "current_level", 0);
    }

    /**
     * Get current type
     */
    public static int getCurrentType(Context context) {
        return AppPrefs.getInt(context, "current_type", 23);
    }

    public static synchronized float getFloat(Context context, String key, float defaultValue) {
        return AppPrefs.prefs(context).getFloat(key, defaultValue);
    }

    /**
     * Get height unit
     */
    public static int getHeightUnit(Context context) {
        return AppPrefs.prefs(context).getInt("height_unit", 3);
    }

    public static synchronized int getInt(Context context, String key, int defaultValue) {
        return AppPrefs.prefs(context).getInt(key, defaultValue);
    }

    public static float getLastInputHeight(Context context) {
        return AppPrefs.prefs(context).getFloat("last_input_height", 0.0f);
    }

    public static float getLastInputWeight(Context context) {
        return AppPrefs.prefs(context).getFloat("last_input_weight", 0.0f);
    }

    public static long getLastWeightUpdateTime(Context context) {
        return AppPrefs.getLong(context, "last_update_weight_time", 0);
    }

    public static synchronized long getLong(Context context, String key, long defaultValue) {
        return AppPrefs.prefs(context).getLong(key, defaultValue);
    }

    public static int getRestTime(Context context) {
        return AppPrefs.getInt(context, "rest_time", 30);
    }

    /**
     * This is the main settings file. Every non-cache getter and setter, and saveWorkoutCache,
     * read or write here.
     */
    private static synchronized SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("SevenMins", 0);
    }

    public static int getGoalStartDayOfWeek(Context context) {
        return AppPrefs.getInt(context, "exercise_goal_start_day_of_week", 1);
    }

    public static synchronized String getString(Context context, String key, String defaultValue) {
        return AppPrefs.prefs(context).getString(key, defaultValue);
    }

    public static int getTaskRound(Context context) {
        return AppPrefs.getInt(context, "task_round", 1);
    }

    public static int getTotalLeftExerciseTime(Context context) {
        return AppPrefs.getInt(context, "total_left_exercise_time", 0);
    }

    public static synchronized List<Integer> getTypesOrder(Context context) {
        String typesOrder = AppPrefs.getString(context, "TYPES_ORDER", "");
        if (TextUtils.isEmpty(typesOrder)) {
            // Returns the shared ExerciseConstants.exerciseIds list itself, not a copy, so a
            // caller that changes the returned list also changes this default.
            return ExerciseConstants.exerciseIds;
        }
        String[] types = typesOrder.split(",");
        if (types.length <= 0) {
            return ExerciseConstants.exerciseIds;
        }
        List<Integer> order = new ArrayList<Integer>(types.length);
        for (String type : types) {
            // Pieces with a sign or any other non-digit character are skipped, so "-1" never
            // enters the list.
            if (TextUtils.isDigitsOnly(type)) {
                order.add(Integer.parseInt(type));
            }
        }
        // The saved order is used only if it has the same size as exerciseIds and the two lists
        // hold the same members. For example, with IDs [1,2,3], the saved "1,1,2" passes the size
        // check but lacks 3, so the default list is returned.
        return order.size() == ExerciseConstants.exerciseIds.size() 
                && order.containsAll(ExerciseConstants.exerciseIds) 
                && ExerciseConstants.exerciseIds.containsAll(order) 
                ? order : ExerciseConstants.exerciseIds;
    }

    /**
     * Get weight unit
     */
    public static int getWeightUnit(Context context) {
        return AppPrefs.prefs(context).getInt("weight_unit", 0);
    }

    public static boolean isCountdownSoundOn(Context context) {
        return AppPrefs.getBoolean(context, "countdown_sound_on", true);
    }

    public static boolean isNewUser(Context context) {
        // Reading this flag also clears it: the first call returns true and writes false, and
        // every later call returns false. Only call it when first-launch handling will follow.
        boolean result = AppPrefs.getBoolean(context, "new_user", true);
        if (result) {
            AppPrefs.putBoolean(context, "new_user", false);
        }
        return result;
    }
}
