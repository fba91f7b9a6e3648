/*
 * Holds the app's workout state in memory: the current Workout, WorkoutLog and TimeRange, running
 * totals, and flags and lists that other code sets. The constructor reads three JSON strings and
 * three counters from SettingsStore under keys produced by StringDecryptor.decode. getInstance
 * keeps one instance on BaseApp.appConfig so later callers share it. The static helpers time log
 * output, write empty and zero values back to storage, or clear all preferences, and none of them
 * changes the live instance.
 */
package app.settings;

import android.content.Context;
import android.util.Log;

import app.strings.StringDecryptor;

import galsatro.homeworkouts.noequipment.BaseApp;

import java.util.ArrayList;
import java.util.HashMap;

import workout.data.ItemList;
import workout.data.TimeRange;
import workout.data.Workout;
import workout.data.WorkoutLog;

import org.json.JSONObject;

public class AppConfig {

    public Workout workout;
    public WorkoutLog log;
    public TimeRange timeRange;
    public int scrollOffset;
    public int scrollPosition;

    public boolean enabled = false;
    public HashMap<Integer, ItemList> itemsById = new HashMap<>();

    public boolean active = true;
    public boolean paused = false;
    public int totalExercises = 0;
    public long totalTime = 0;
    public int totalPauses = 0;
    public boolean loaded = false;
    public boolean ready = false;
    public boolean failed = false;
    public ArrayList<String> tags = new ArrayList<>();
    public boolean shown = false;

    /**
     * If one parse throws, that object and every later one in the try block stay null, because the
     * first exception skips the rest; Workout, WorkoutLog and TimeRange are then built from a null
     * JSONObject.
     */
    public AppConfig(Context context) {
        JSONObject workoutJson = null;
        JSONObject logJson = null;
        JSONObject rangeJson = null;
        try {
            workoutJson = new JSONObject(SettingsStore.getStringPref(context, StringDecryptor.decode("", ""), ""));
            logJson = new JSONObject(SettingsStore.getStringPref(context, StringDecryptor.decode("", ""), ""));
            rangeJson = new JSONObject(SettingsStore.getStringPref(context, StringDecryptor.decode("", ""), ""));
        } catch (Exception e) {
            e.printStackTrace();
        }


        workout = new Workout(workoutJson);

        log = new WorkoutLog(logJson);
        timeRange = new TimeRange(rangeJson);
        totalExercises = SettingsStore.getIntPref(context, StringDecryptor.decode("", ""), 0);
        totalTime = SettingsStore.getLongPref(context, StringDecryptor.decode("", ""), 0);
        totalPauses = SettingsStore.getIntPref(context, StringDecryptor.decode("", ""), 0);
        Log.e(StringDecryptor.decode("", ""), StringDecryptor.decode("", ""));
    }

    public static long lastTimestamp = 0;

    /**
     * Logs the milliseconds since the previous call or resetTimer, then restarts the count; before
     * either has run lastTimestamp is 0, so the logged value is the full epoch time.
     */
    public static void logElapsed(String message) {
        Log.e(StringDecryptor.decode("", "") + message, "" + (System.currentTimeMillis() - lastTimestamp));
        lastTimestamp = System.currentTimeMillis();
    }

    public static void resetTimer() {
        lastTimestamp = System.currentTimeMillis();
    }

    public static void resetCounters(Context context) {
        SettingsStore.putStringPref(context, StringDecryptor.decode("", ""), "");
        SettingsStore.putStringPref(context, StringDecryptor.decode("", ""), "");
        SettingsStore.putStringPref(context, StringDecryptor.decode("", ""), "");
        SettingsStore.putIntPref(context, StringDecryptor.decode("", ""), 0);
        SettingsStore.putLongPref(context, StringDecryptor.decode("", ""), 0L);
        SettingsStore.putIntPref(context, StringDecryptor.decode("", ""), 0);
    }

    /**
     * Only the first call reads storage; later calls return the same object and ignore the context
     * they pass.
     */
    public static AppConfig getInstance(Context context) {
        if (BaseApp.appConfig == null) {
            BaseApp.appConfig = new AppConfig(context);
        }
        return BaseApp.appConfig;
    }

    public static void clearStorage(Context context) {
        SettingsStore.clearPreferences(context);
    }

}
