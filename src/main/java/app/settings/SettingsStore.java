/*
 * Wraps two private SharedPreferences files behind static getters and setters. The main settings
 * file holds workout progress, body measurements, sound flags, units and remotely supplied
 * strings, and a separate cache file has its own boolean and int accessors. Most named accessors
 * pass straight through to the generic get and put helpers with a fixed key and default. Writes go
 * through apply, so the in-memory value changes at once and the disk write happens later. A few
 * values are changed on the way in and out: the type order is stored as a comma list and checked
 * on read, and the count-in time is stored with an offset of five.
 */
package app.settings;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import galsatro.homeworkouts.noequipment.utils.ExerciseConstants;
import galsatro.homeworkouts.noequipment.utils.ExerciseDataHelper;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class SettingsStore {

    private static final List<Integer> integerCache = new ArrayList<>();

    /**
     * Saves the list only when its length matches exerciseIds, and a list of any other length is
     * dropped with no write and no error. Each id is appended with a trailing comma and the last
     * comma is then removed, so [3, 1, 2] is stored as 3,1,2. Which ids the list holds is not
     * checked here, only on read in getTypesOrder.
     */
    public static synchronized void setTypesOrder(Context context, List<Integer> order) {
        if (order.size() == ExerciseConstants.exerciseIds.size()) {
            StringBuilder builder = new StringBuilder();
            Iterator<Integer> iterator = order.iterator();
            while (true) {
                if (!iterator.hasNext()) {
                    builder.deleteCharAt(-1 + builder.length());
                    putStringPref(context, "TYPES_ORDER", builder.toString());
                    return;
                }
                builder.append(iterator.next()).append(",");
            }
        }
    }

    /**
     * The generic readers read from the main settings file and return defaultValue when the key
     * has never been written.
     */
    public static synchronized boolean getBooleanPref(Context context, String key, boolean defaultValue) {
        return getSevenMinsPrefs(context).getBoolean(key, defaultValue);
    }

    /**
     * The cache file is kept apart from the main file, and since this helper is private, only
     * getCacheBoolean, getCacheInt, putCacheBoolean, putCacheInt and clearPreferences reach it.
     */
    private static synchronized SharedPreferences getCachePrefs(Context context) {
        return context.getSharedPreferences("sm_cache", Context.MODE_PRIVATE);
    }

    public static synchronized boolean getCacheBoolean(Context context, String key, boolean defaultValue) {
        return getCachePrefs(context).getBoolean(key, defaultValue);
    }

    public static synchronized int getCacheInt(Context context, String key, int defaultValue) {
        return getCachePrefs(context).getInt(key, defaultValue);
    }

    /**
     * The stored value is five less than what callers see, matching setCountinTime. With nothing
     * stored, the default 10 becomes 15.
     */
    public static synchronized int getCountinTime(Context context) {
        return 5 + getIntPref(context, "countin_time", 10);
    }

    public static String getCurrDataFilePath(Context context) {
        return getStringPref(context, "curr_data_file_path", "json/chest_beginner.json");
    }

    public static int getCurrentLevel(Context context) {
        return getIntPref(context, "current_level", 0);
    }

    public static int getCurrentType(Context context) {
        return getIntPref(context, "current_type", 23);
    }

    public static synchronized float getFloatPref(Context context, String key, float defaultValue) {
        return getSevenMinsPrefs(context).getFloat(key, defaultValue);
    }

    public static int getHeightUnit(Context context) {
        return getSevenMinsPrefs(context).getInt("height_unit", 3);
    }

    public static synchronized int getIntPref(Context context, String key, int defaultValue) {
        return getSevenMinsPrefs(context).getInt(key, defaultValue);
    }

    public static float getLastInputHeight(Context context) {
        return getSevenMinsPrefs(context).getFloat("last_input_height", 0.0F);
    }

    public static float getLastInputWeight(Context context) {
        return getSevenMinsPrefs(context).getFloat("last_input_weight", 0.0F);
    }

    public static long getLastUpdateWeightTime(Context context) {
        return getLongPref(context, "last_update_weight_time", 0L);
    }

    public static synchronized long getLongPref(Context context, String key, long defaultValue) {
        return getSevenMinsPrefs(context).getLong(key, defaultValue);
    }

    public static int getRestTime(Context context) {
        return getIntPref(context, "rest_time", 30);
    }

    /**
     * This is the main settings file that every key outside the cache helpers goes to. The
     * synchronized helpers that open it lock on the SettingsStore class.
     */
    private static synchronized SharedPreferences getSevenMinsPrefs(Context context) {
        return context.getSharedPreferences("SevenMins", Context.MODE_PRIVATE);
    }

    public static int getExerciseGoalStartDayOfWeek(Context context) {
        return getIntPref(context, "exercise_goal_start_day_of_week", 1);
    }

    public static synchronized String getStringPref(Context context, String key, String defaultValue) {
        return getSevenMinsPrefs(context).getString(key, defaultValue);
    }

    public static int getTaskRound(Context context) {
        return getIntPref(context, "task_round", 1);
    }

    public static int getTotalLeftExerciseTime(Context context) {
        return getIntPref(context, "total_left_exercise_time", 0);
    }

    /**
     * Parses the comma list written by setTypesOrder and skips tokens that are not all digits. If
     * nothing is stored or the check below fails, the method returns the exerciseIds list object
     * itself rather than a new list.
     */
    public static synchronized List<Integer> getTypesOrder(Context context) {
        String typesOrder = getStringPref(context, "TYPES_ORDER", "");
        if (!TextUtils.isEmpty(typesOrder)) {
            String[] types = typesOrder.split(",");
            if (types.length > 0) {
                ArrayList<Integer> order = new ArrayList<Integer>(types.length);
                for (String type : types) {
                    if (TextUtils.isDigitsOnly(type)) {
                        order.add(Integer.parseInt(type));
                    }
                }
                // Both containsAll checks are needed along with the size check. With ids [1, 2,
                // 3], a stored 2,1,3 passes. A stored 2,2,3 has the right size and every element
                // is in the ids, but 1 is missing from it, so it falls back.
                if (order.size() == ExerciseConstants.exerciseIds.size() && order.containsAll(ExerciseConstants.exerciseIds) && ExerciseConstants.exerciseIds.containsAll(order)) {
                    return order;
                }
            }
        }
        return ExerciseConstants.exerciseIds;
    }

    public static int getWeightUnit(Context context) {
        return getSevenMinsPrefs(context).getInt("weight_unit", 0);
    }

    public static boolean isCountdownSoundOn(Context context) {
        return getBooleanPref(context, "countdown_sound_on", true);
    }

    public static boolean isSoundOn(Context context) {
        return getBooleanPref(context, "sound_on", true);
    }

    /**
     * Clears only the cache file. Keys in the main settings file stay, including the cache_ keys
     * written by saveCache.
     */
    public static synchronized void clearPreferences(Context context) {
        SharedPreferences.Editor editor = getCachePrefs(context).edit();
        editor.clear();
        editor.apply();
    }

    /**
     * Returns true while new_user is unset or true and stores false at the same time, so every
     * later call returns false.
     */
    public static boolean consumeNewUserFlag(Context context) {
        boolean isNew = getBooleanPref(context, "new_user", true);
        if (isNew) {
            putSevenMinsBoolean(context, "new_user", false);
        }
        return isNew;
    }

    /**
     * Snapshots the AppConfig instance's workout, log and time range as JSON strings, plus its
     * three counters, into the main settings file. Each put is its own apply, so the six values
     * are not written as one atomic edit.
     */
    public static void saveCache(Context context) {
        putStringPref(context, "cache_exercise", AppConfig.getInstance(context).workout.toJson().toString());
        putStringPref(context, "cache_pause", AppConfig.getInstance(context).log.toJson().toString());
        putStringPref(context, "cache_round", AppConfig.getInstance(context).timeRange.toJson().toString());
        putIntPref(context, "cache_currenttotalexercise", AppConfig.getInstance(context).totalExercises);
        putLongPref(context, "cache_currenttotaltimes", AppConfig.getInstance(context).totalTime);
        putIntPref(context, "cache_currenttotalpauses", AppConfig.getInstance(context).totalPauses);
    }

    public static synchronized void putSevenMinsBoolean(Context context, String key, boolean value) {
        getSevenMinsPrefs(context).edit().putBoolean(key, value).apply();
    }

    public static synchronized void putCacheBoolean(Context context, String key, boolean value) {
        getCachePrefs(context).edit().putBoolean(key, value).apply();
    }

    public static synchronized void putCacheInt(Context context, String key, int value) {
        getCachePrefs(context).edit().putInt(key, value).apply();
    }

    /**
     * Inverse of getCountinTime: passing 15 stores 10.
     */
    public static synchronized void setCountinTime(Context context, int value) {
        putIntPref(context, "countin_time", value - 5);
    }

    public static void setCurrDataFilePath(Context context, int type, int day) {
        putStringPref(context, "curr_data_file_path", ExerciseDataHelper.buildDataKey(type, day));
    }

    public static void setCurrentLevel(Context context, int level) {
        putIntPref(context, "current_level", level);
    }

    public static void setCurrentType(Context context, int type) {
        putIntPref(context, "current_type", type);
    }

    public static void setMobvistaAppwallEnabled(Context context, boolean enabled) {
        putSevenMinsBoolean(context, "ENABLE_MOBVISTA_APPWALL_BOOL", enabled);
    }

    public static void setFanAdEnabled(Context context, boolean enabled) {
        putSevenMinsBoolean(context, "ENABLE_FAN_AD_BOOL", enabled);
    }

    public static synchronized void putFloatPref(Context context, String key, float value) {
        getSevenMinsPrefs(context).edit().putFloat(key, value).apply();
    }

    public static void setHeightUnit(Context context, int unit) {
        getSevenMinsPrefs(context).edit().putInt("height_unit", unit).apply();
    }

    public static synchronized void putIntPref(Context context, String key, int value) {
        getSevenMinsPrefs(context).edit().putInt(key, value).apply();
    }

    public static void setLastInputHeight(Context context, float height) {
        getSevenMinsPrefs(context).edit().putFloat("last_input_height", height).apply();
    }

    /**
     * After saving the weight, this also stamps the update time with the current clock through
     * markWeightUpdated.
     */
    public static void setLastInputWeight(Context context, float weight) {
        getSevenMinsPrefs(context).edit().putFloat("last_input_weight", weight).apply();
        markWeightUpdated(context);
    }

    /**
     * Only moves the stored time forward. With 2000 stored, 1500 is ignored and 2500 is saved.
     * markWeightUpdated skips this check and always writes the current time.
     */
    public static void setLastUpdateWeightTime(Context context, long time) {
        if (time > getLastUpdateWeightTime(context)) {
            putLongPref(context, "last_update_weight_time", time);
        }
    }

    public static synchronized void putLongPref(Context context, String key, long value) {
        getSevenMinsPrefs(context).edit().putLong(key, value).apply();
    }

    public static void setExerciseGoalStartDayOfWeek(Context context, int day) {
        putIntPref(context, "exercise_goal_start_day_of_week", day);
    }

    public static synchronized void putStringPref(Context context, String key, String value) {
        getSevenMinsPrefs(context).edit().putString(key, value).apply();
    }

    public static void setTotalLeftExerciseTime(Context context, int time) {
        putIntPref(context, "total_left_exercise_time", time);
    }

    public static void setWeightUnit(Context context, int unit) {
        getSevenMinsPrefs(context).edit().putInt("weight_unit", unit).apply();
    }

    public static void markWeightUpdated(Context context) {
        putLongPref(context, "last_update_weight_time", System.currentTimeMillis());
    }

    /**
     * Counts as history when any one of total exercise time, calories or workout count is above
     * zero. All three default to zero, so with none of the keys written the result is false.
     */
    public static boolean hasWorkoutHistory(Context context) {
        long totalExerciseTime = getLongPref(context, "total_exercise_time", 0L);
        float totalCal = getFloatPref(context, "total_cal", 0.0F);
        int totalWorkout = getIntPref(context, "total_workout", 0);
        return (totalExerciseTime > 0L) || (Float.compare(totalCal, 0.0F) > 0) || (totalWorkout > 0);
    }

    /**
     * The path of the app's internal files directory comes from the Context, and no preference is
     * read.
     */
    public static String getDownloadDir(Context context) {
        return context.getFilesDir().getAbsolutePath();
    }

    /**
     * Stores the current clock time in milliseconds under last_update_check_time.
     */
    public static void recordUpdateCheck(Context context) {
        putLongPref(context, "last_update_check_time", System.currentTimeMillis());
    }

    public static int getVersion(Context context) {
        return getIntPref(context, "config_version", 0);
    }

    public static void setVersion(Context context, int version) {
        putIntPref(context, "config_version", version);
    }

    public static void setUpdateInterval(Context context, int interval) {
        putIntPref(context, "update_interval", interval);
    }

    public static void setTextAd(Context context, String value) {
        putStringPref(context, "text_ad", value);
    }

    public static void setUpdate(Context context, String value) {
        putStringPref(context, "update", value);
    }

    /**
     * These ad and spread strings default to empty when unset and are stored and returned as
     * given, with no parsing in this class.
     */
    public static String getExitAd(Context context) {
        return getStringPref(context, "exit_ad", "");
    }

    public static void setExitAd(Context context, String value) {
        putStringPref(context, "exit_ad", value);
    }

    public static String getSelfAds(Context context) {
        return getStringPref(context, "self_ads", "");
    }

    public static void setSelfAds(Context context, String value) {
        putStringPref(context, "self_ads", value);
    }

    public static String getSelfSpread(Context context) {
        return getStringPref(context, "self_spread", "");
    }

    public static void setSelfSpread(Context context, String value) {
        putStringPref(context, "self_spread", value);
    }

    public static void setExtendsData(Context context, String value) {
        putStringPref(context, "extends_data", value);
    }
}
