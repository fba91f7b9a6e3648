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

    public static synchronized void setTypesOrder(Context paramContext, List<Integer> paramList) {
        if (paramList.size() == ExerciseConstants.exerciseIds.size()) {
            StringBuilder localStringBuilder = new StringBuilder();
            Iterator<Integer> localIterator = paramList.iterator();
            while (true) {
                if (!localIterator.hasNext()) {
                    localStringBuilder.deleteCharAt(-1 + localStringBuilder.length());
                    putString2(paramContext, "TYPES_ORDER", localStringBuilder.toString());
                    return;
                }
                localStringBuilder.append(localIterator.next()).append(",");
            }
        }
    }

    public static synchronized boolean getBooleanPref(Context paramContext, String paramString, boolean paramBoolean) {
        return getSevenMinsPrefs(paramContext).getBoolean(paramString, paramBoolean);
    }

    private static synchronized SharedPreferences getCachePrefs(Context paramContext) {
        return paramContext.getSharedPreferences("sm_cache", Context.MODE_PRIVATE);
    }

    public static synchronized boolean getCacheBoolean(Context paramContext, String paramString, boolean paramBoolean) {
        return getCachePrefs(paramContext).getBoolean(paramString, paramBoolean);
    }

    public static synchronized int getCacheInt(Context paramContext, String paramString, int paramInt) {
        return getCachePrefs(paramContext).getInt(paramString, paramInt);
    }

    public static synchronized int getCountinTime(Context paramContext) {
        return 5 + getIntPref(paramContext, "countin_time", 10);
    }

    public static String getCurrDataFilePath(Context paramContext) {
        return getStringPref(paramContext, "curr_data_file_path", "json/chest_beginner.json");
    }

    public static int getCurrentLevel(Context paramContext) {
        return getIntPref(paramContext, "current_level", 0);
    }

    public static int getCurrentType(Context paramContext) {
        return getIntPref(paramContext, "current_type", 23);
    }

    public static synchronized float getFloatPref(Context paramContext, String paramString, float paramFloat) {
        return getSevenMinsPrefs(paramContext).getFloat(paramString, paramFloat);
    }

    public static int getHeightUnit(Context paramContext) {
        return getSevenMinsPrefs(paramContext).getInt("height_unit", 3);
    }

    public static synchronized int getIntPref(Context paramContext, String paramString, int paramInt) {
        return getSevenMinsPrefs(paramContext).getInt(paramString, paramInt);
    }

    public static float getLastInputHeight(Context paramContext) {
        return getSevenMinsPrefs(paramContext).getFloat("last_input_height", 0.0F);
    }

    public static float getLastInputWeight(Context paramContext) {
        return getSevenMinsPrefs(paramContext).getFloat("last_input_weight", 0.0F);
    }

    public static long getLastUpdateWeightTime(Context paramContext) {
        return getLongPref(paramContext, "last_update_weight_time", 0L);
    }

    public static synchronized long getLongPref(Context paramContext, String paramString, long paramLong) {
        return getSevenMinsPrefs(paramContext).getLong(paramString, paramLong);
    }

    public static int getRestTime(Context paramContext) {
        return getIntPref(paramContext, "rest_time", 30);
    }

    private static synchronized SharedPreferences getSevenMinsPrefs(Context paramContext) {
        return paramContext.getSharedPreferences("SevenMins", Context.MODE_PRIVATE);
    }

    public static int getExerciseGoalStartDayOfWeek(Context paramContext) {
        return getIntPref(paramContext, "exercise_goal_start_day_of_week", 1);
    }

    public static synchronized String getStringPref(Context paramContext, String paramString1, String paramString2) {
        return getSevenMinsPrefs(paramContext).getString(paramString1, paramString2);
    }

    public static int getTaskRound(Context paramContext) {
        return getIntPref(paramContext, "task_round", 1);
    }

    public static int getTotalLeftExerciseTime(Context paramContext) {
        return getIntPref(paramContext, "total_left_exercise_time", 0);
    }

    public static synchronized List<Integer> getTypesOrder(Context paramContext) {
        String str = getStringPref(paramContext, "TYPES_ORDER", "");
        if (!TextUtils.isEmpty(str)) {
            String[] arrayOfString = str.split(",");
            if (arrayOfString.length > 0) {
                ArrayList<Integer> localArrayList = new ArrayList<Integer>(arrayOfString.length);
                for (String s : arrayOfString) {
                    if (TextUtils.isDigitsOnly(s)) {
                        localArrayList.add(Integer.parseInt(s));
                    }
                }
                if (localArrayList.size() == ExerciseConstants.exerciseIds.size() && localArrayList.containsAll(ExerciseConstants.exerciseIds) && ExerciseConstants.exerciseIds.containsAll(localArrayList)) {
                    return localArrayList;
                }
            }
        }
        return ExerciseConstants.exerciseIds;
    }

    public static int getWeightUnit(Context paramContext) {
        return getSevenMinsPrefs(paramContext).getInt("weight_unit", 0);
    }

    public static boolean isCountdownSoundOn(Context paramContext) {
        return getBooleanPref(paramContext, "countdown_sound_on", true);
    }

    public static boolean isSoundOn(Context paramContext) {
        return getBooleanPref(paramContext, "sound_on", true);
    }

    public static synchronized void clearPreferences(Context paramContext) {
        SharedPreferences.Editor localEditor = getCachePrefs(paramContext).edit();
        localEditor.clear();
        localEditor.apply();
    }

    public static boolean consumeNewUserFlag(Context paramContext) {
        boolean bool = getBooleanPref(paramContext, "new_user", true);
        if (bool) {
            putSevenMinsBoolean(paramContext, "new_user", false);
        }
        return bool;
    }

    public static void saveCache(Context paramContext) {
        putString2(paramContext, "cache_exercise", AppConfig.getInstance(paramContext).workout.toJson().toString());
        putString2(paramContext, "cache_pause", AppConfig.getInstance(paramContext).log.toJson().toString());
        putString2(paramContext, "cache_round", AppConfig.getInstance(paramContext).timeRange.toJson().toString());
        putInt2(paramContext, "cache_currenttotalexercise", AppConfig.getInstance(paramContext).sessionCount);
        putLong2(paramContext, "cache_currenttotaltimes", AppConfig.getInstance(paramContext).lastSyncTime);
        putInt2(paramContext, "cache_currenttotalpauses", AppConfig.getInstance(paramContext).launchCount);
    }

    public static synchronized void putSevenMinsBoolean(Context paramContext, String paramString, boolean paramBoolean) {
        getSevenMinsPrefs(paramContext).edit().putBoolean(paramString, paramBoolean).apply();
    }

    public static synchronized void putCacheBoolean(Context paramContext, String paramString, boolean paramBoolean) {
        getCachePrefs(paramContext).edit().putBoolean(paramString, paramBoolean).apply();
    }

    public static synchronized void putCacheInt(Context paramContext, String paramString, int paramInt) {
        getCachePrefs(paramContext).edit().putInt(paramString, paramInt).apply();
    }

    public static synchronized void setCountinTime(Context paramContext, int paramInt) {
        putInt2(paramContext, "countin_time", paramInt - 5);
    }

    public static void setCurrDataFilePath(Context paramContext, int paramInt1, int paramInt2) {
        putString2(paramContext, "curr_data_file_path", ExerciseDataHelper.buildDataKey(paramInt1, paramInt2));
    }

    public static void setCurrentLevel(Context paramContext, int paramInt) {
        putInt2(paramContext, "current_level", paramInt);
    }

    public static void setCurrentType(Context paramContext, int paramInt) {
        putInt2(paramContext, "current_type", paramInt);
    }

    public static void setMobvistaAppwallEnabled(Context paramContext, boolean paramBoolean) {
        putSevenMinsBoolean(paramContext, "ENABLE_MOBVISTA_APPWALL_BOOL", paramBoolean);
    }

    public static void setFanAdEnabled(Context paramContext, boolean paramBoolean) {
        putSevenMinsBoolean(paramContext, "ENABLE_FAN_AD_BOOL", paramBoolean);
    }

    public static synchronized void putFloat2(Context paramContext, String paramString, float paramFloat) {
        getSevenMinsPrefs(paramContext).edit().putFloat(paramString, paramFloat).apply();
    }

    public static void setHeightUnit(Context paramContext, int paramInt) {
        getSevenMinsPrefs(paramContext).edit().putInt("height_unit", paramInt).apply();
    }

    public static synchronized void putInt2(Context paramContext, String paramString, int paramInt) {
        getSevenMinsPrefs(paramContext).edit().putInt(paramString, paramInt).apply();
    }

    public static void setLastInputHeight(Context paramContext, float paramFloat) {
        getSevenMinsPrefs(paramContext).edit().putFloat("last_input_height", paramFloat).apply();
    }

    public static void setLastInputWeight(Context paramContext, float paramFloat) {
        getSevenMinsPrefs(paramContext).edit().putFloat("last_input_weight", paramFloat).apply();
        markWeightUpdated(paramContext);
    }

    public static void setLastUpdateWeightTime(Context paramContext, long paramLong) {
        if (paramLong > getLastUpdateWeightTime(paramContext)) {
            putLong2(paramContext, "last_update_weight_time", paramLong);
        }
    }

    public static synchronized void putLong2(Context paramContext, String paramString, long paramLong) {
        getSevenMinsPrefs(paramContext).edit().putLong(paramString, paramLong).apply();
    }

    public static void setExerciseGoalStartDayOfWeek(Context paramContext, int paramInt) {
        putInt2(paramContext, "exercise_goal_start_day_of_week", paramInt);
    }

    public static synchronized void putString2(Context paramContext, String paramString1, String paramString2) {
        getSevenMinsPrefs(paramContext).edit().putString(paramString1, paramString2).apply();
    }

    public static void setTotalLeftExerciseTime(Context paramContext, int paramInt) {
        putInt2(paramContext, "total_left_exercise_time", paramInt);
    }

    public static void setWeightUnit(Context paramContext, int paramInt) {
        getSevenMinsPrefs(paramContext).edit().putInt("weight_unit", paramInt).apply();
    }

    public static void markWeightUpdated(Context paramContext) {
        putLong2(paramContext, "last_update_weight_time", System.currentTimeMillis());
    }

    public static boolean hasWorkoutHistory(Context paramContext) {
        long l = getLongPref(paramContext, "total_exercise_time", 0L);
        float f = getFloatPref(paramContext, "total_cal", 0.0F);
        int i = getIntPref(paramContext, "total_workout", 0);
        return (l > 0L) || (Float.compare(f, 0.0F) > 0) || (i > 0);
    }

    public static String getDownloadDir(Context paramContext) {
        return paramContext.getFilesDir().getAbsolutePath();
    }

    public static void recordUpdateCheck(Context paramContext) {
        putLong2(paramContext, "last_update_check_time", System.currentTimeMillis());
    }

    public static int getVersion(Context paramContext) {
        return getIntPref(paramContext, "config_version", 0);
    }

    public static void setVersion(Context paramContext, int paramInt) {
        putInt2(paramContext, "config_version", paramInt);
    }

    public static void setUpdateInterval(Context paramContext, int paramInt) {
        putInt2(paramContext, "update_interval", paramInt);
    }

    public static void setTextAd(Context paramContext, String paramString) {
        putString2(paramContext, "text_ad", paramString);
    }

    public static void setUpdate(Context paramContext, String paramString) {
        putString2(paramContext, "update", paramString);
    }

    public static String getExitAd(Context paramContext) {
        return getStringPref(paramContext, "exit_ad", "");
    }

    public static void setExitAd(Context paramContext, String paramString) {
        putString2(paramContext, "exit_ad", paramString);
    }

    public static String getSelfAds(Context paramContext) {
        return getStringPref(paramContext, "self_ads", "");
    }

    public static void setSelfAds(Context paramContext, String paramString) {
        putString2(paramContext, "self_ads", paramString);
    }

    public static String getSelfSpread(Context paramContext) {
        return getStringPref(paramContext, "self_spread", "");
    }

    public static void setSelfSpread(Context paramContext, String paramString) {
        putString2(paramContext, "self_spread", paramString);
    }

    public static void setExtendsData(Context paramContext, String paramString) {
        putString2(paramContext, "extends_data", paramString);
    }
}
