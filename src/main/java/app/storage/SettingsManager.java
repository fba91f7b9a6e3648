/*
 * Holds app-wide state loaded from AppPrefs. The constructor reads three JSON-backed model objects
 * and three running totals. getInstance keeps one shared instance in BaseApp.settingsManager and
 * creates it on the first call. The static timer helpers share lastTimestamp to log the
 * milliseconds between calls. clearPrefs writes empty or zero values under six keys, and
 * clearStore hands everything to AppPrefs.clear.
 */
package app.storage;

import android.content.Context;
import android.util.Log;

import galsatro.homeworkouts.noequipment.BaseApp;

import java.util.ArrayList;
import java.util.HashMap;

import app.strings.StringDecryptor;

import org.json.JSONObject;

import app.model.ExerciseLog;
import app.model.LabelCountList;
import app.model.TimeInterval;
import app.model.WorkoutSession;

public class SettingsManager {

    /**
     * Shared by logElapsed and resetTimer. It is zero until one of them runs, so a first
     * logElapsed without resetTimer logs the milliseconds since the epoch.
     */
    public static long lastTimestamp;

    public WorkoutSession workoutSession;
    public ExerciseLog exerciseLog;
    public TimeInterval timeInterval;

    public boolean enabled = false;
    public HashMap<Integer, LabelCountList> cache = new HashMap<>();
    public boolean notifyEnabled = true;
    public boolean debugMode = false;
    public int totalExercises = 0;
    public long totalTime = 0;
    public int totalPauses = 0;
    public int retryCount;
    public boolean firstRun = false;
    public boolean premium = false;
    public boolean synced = false;
    public int pendingCount;
    public ArrayList<String> pendingKeys = new ArrayList<>();
    public boolean locked = false;

    public SettingsManager(Context context) {
        // These stay null if parsing fails. An unset key returns "", and new JSONObject("")
        // throws. Because all three parse in one try, a failure on the first leaves the later two
        // null as well.
        JSONObject session = null, exercise = null, interval = null;
        try {
            session = new JSONObject(AppPrefs.getString(context, StringDecryptor.decode("", ""), ""));
            exercise = new JSONObject(AppPrefs.getString(context, StringDecryptor.decode("", ""), ""));
            interval = new JSONObject(AppPrefs.getString(context, StringDecryptor.decode("", ""), ""));
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The three model constructors run even when their JSON objects are null.
        workoutSession = new WorkoutSession(session);
        exerciseLog = new ExerciseLog(exercise);
        timeInterval = new TimeInterval(interval);
        // The totals default to 0 when their keys are absent.
        totalExercises = AppPrefs.getInt(context, StringDecryptor.decode("", ""), 0);
        totalTime = AppPrefs.getLong(context, StringDecryptor.decode("", ""), 0L);
        totalPauses = AppPrefs.getInt(context, StringDecryptor.decode("", ""), 0);
        Log.e(StringDecryptor.decode("", ""), StringDecryptor.decode("", ""));
    }

    public static void logElapsed(String extra) {
        // The log tag is a decoded prefix followed by extra, and the message is the milliseconds
        // since lastTimestamp. The timestamp is then reset, so the next call measures from here.
        Log.e(StringDecryptor.decode("", "") + extra, "" + (System.currentTimeMillis() - lastTimestamp));
        lastTimestamp = System.currentTimeMillis();
    }

    public static void resetTimer() {
        SettingsManager.lastTimestamp = System.currentTimeMillis();
    }

    public static void clearPrefs(Context context) {

        // Only the stored values change. An existing BaseApp.settingsManager keeps its loaded
        // fields until it is replaced.
        AppPrefs.putString(context, StringDecryptor.decode("", ""), "");
        AppPrefs.putString(context, StringDecryptor.decode("", ""), "");
        AppPrefs.putString(context, StringDecryptor.decode("", ""), "");
        AppPrefs.putInt(context, StringDecryptor.decode("", ""), 0);
        AppPrefs.putLong(context, StringDecryptor.decode("", ""), 0L);
        AppPrefs.putInt(context, StringDecryptor.decode("", ""), 0);
    }

    /**
     * The Context of the first call builds the instance. Later calls ignore their Context and
     * return the stored one.
     */
    public static SettingsManager getInstance(Context context) {
        if (BaseApp.settingsManager == null)
            BaseApp.settingsManager = new SettingsManager(context);

        return BaseApp.settingsManager;
    }

    /**
     * Clears all of AppPrefs, more than the six keys clearPrefs resets.
     */
    public static void clearStore(Context context) {
        AppPrefs.clear(context);
    }
}
