/*
 * Represents one workout as stored in JSON: start and end timestamps, rest seconds, a repeat
 * count, the ids of its steps, one ExerciseLog per entry of its log array, and a level and a
 * score. Its active time is the wall-clock span minus every recorded interval in its logs.
 * SessionHistory and SessionGroup sum that figure, and calories are derived from it through
 * CalorieCalculator. toJson writes the fields back, and a session without a start time writes
 * nothing.
 */
package app.model;

import android.content.Context;

import galsatro.homeworkouts.noequipment.utils.CalorieCalculator;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.strings.StringDecryptor;

public class WorkoutSession {
    /**
     * The keys are kept in fields so that readJson and toJson share them for the level and the
     * score.
     */
    private final static String levelKey = StringDecryptor.decode("", "");
    private final static String scoreKey = StringDecryptor.decode("", "");
    public long startTime = -1;
    public long endTime = -1;
    /**
     * The 23 applies only before readJson runs; once it does, a missing key yields 0.
     */
    public int restSeconds = 23;
    public int repeatCount = 0;
    public ArrayList<Integer> stepIds;
    public ArrayList<ExerciseLog> exerciseLogs;
    public int level = -1;
    public double score = 0;

    public WorkoutSession(JSONObject jsonObject) {
        stepIds = new ArrayList<>();
        exerciseLogs = new ArrayList<>();

        readJson(jsonObject);
    }

    private void readJson(JSONObject parent) {
        if (parent != null && !parent.equals("")) {
            // start, end, the step-id array and the log array are required: if one is missing it
            // throws, the catch ends parsing, and later fields keep their defaults.
            try {
                restSeconds = parent.optInt(StringDecryptor.decode("", ""), 0);
                startTime = parent.getLong(StringDecryptor.decode("", ""));
                // The repeat count is optional and stays 0 when its key is absent.
                if (parent.has(StringDecryptor.decode("", "")))
                    repeatCount = parent.getInt(StringDecryptor.decode("", ""));
                endTime = parent.getLong(StringDecryptor.decode("", ""));

                JSONArray stepIdArray = parent.getJSONArray(StringDecryptor.decode("", ""));
                for (int i = 0; i < stepIdArray.length(); i++) {
                    stepIds.add(stepIdArray.getInt(i));
                }

                JSONArray logArray = parent.getJSONArray(StringDecryptor.decode("", ""));
                for (int i = 0; i < logArray.length(); i++) {
                    ExerciseLog log = new ExerciseLog(logArray.getJSONObject(i));
                    exerciseLogs.add(log);
                }

                // Level and score are read last with defaults, so they are lost whenever a
                // required key fails before them.
                level = parent.optInt(levelKey, -1);
                score = parent.optDouble(scoreKey, 0);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    public double calculateCalories(Context context) {
        // Calories depend only on active time, not on step ids or on the wall-clock span.
        return CalorieCalculator.calculateCalories(context, getActiveDuration());
    }

    // Session length minus all recorded interval spans, never below zero
    public long getActiveDuration() {
        // An end before start is written back as start, so the span becomes 0 and the object
        // itself changes.
        if (this.endTime < this.startTime) {
            this.endTime = this.startTime;
        }
        // Example: start 1000 and end 61000 give 60000, and one interval from 10000 to 20000
        // leaves 50000.
        long totalTime = this.endTime - this.startTime;

        for (int i = 0; i < exerciseLogs.size(); i++) {
            ExerciseLog log = exerciseLogs.get(i);
            for (int j = 0; j < log.intervals.size(); j++) {
                TimeInterval interval = log.intervals.get(j);
                if (interval.start != -1 && interval.end != -1) {

                    // A reversed interval is clamped in place to length 0 instead of adding time
                    // back.
                    if (interval.end < interval.start) {
                        interval.end = interval.start;
                    }

                    totalTime -= interval.end - interval.start;
                }
            }
        }

        return totalTime < 0 ? 0 : totalTime;
    }


    public JSONObject toJson() {
        JSONObject parent = new JSONObject();
        // The try is this if's whole body, so a session without a start serializes as an object
        // with no keys.
        if (startTime != -1)
            try {
                parent.put(StringDecryptor.decode("", ""), restSeconds);
                parent.put(StringDecryptor.decode("", ""), startTime);

                // The repeat count is always written, even when it is 0.
                parent.put(StringDecryptor.decode("", ""), repeatCount);
                parent.put(StringDecryptor.decode("", ""), endTime);

                JSONArray stepIdArray = new JSONArray();
                for (Integer id : stepIds) {
                    stepIdArray.put(id);
                }
                parent.put(StringDecryptor.decode("", ""), stepIdArray);

                JSONArray logArray = new JSONArray();

                for (ExerciseLog log : exerciseLogs) {
                    logArray.put(log.toJson());
                }
                parent.put(StringDecryptor.decode("", ""), logArray);
                parent.put(levelKey, level);
                parent.put(scoreKey, score);

            } catch (JSONException e) {
                e.printStackTrace();
            }

        return parent;
    }
}
