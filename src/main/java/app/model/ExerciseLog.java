/*
 * Holds one exercise's record within a workout session: a round count, start and end timestamps
 * and a list of TimeInterval spans, all read from and written back to JSON. WorkoutSession builds
 * one of these for each element of its log array and subtracts the spans when it works out active
 * time. A startTime of -1 marks a log that never loaded, and such a log writes out as an empty
 * object.
 */
package app.model;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.strings.StringDecryptor;

public class ExerciseLog {
    public int roundCount = 0;
    public long startTime = -1;
    public long endTime = -1;
    public ArrayList<TimeInterval> intervals;

    public ExerciseLog(JSONObject jsonObject) {
        intervals = new ArrayList<TimeInterval>();
        readJson(jsonObject);
    }

    private void readJson(JSONObject parent) {
        if (parent != null && !parent.equals("")) {
            // The four keys are read in order with strict getters, so a missing or mistyped key
            // throws and the catch swallows it; fields read before it keep their new values and
            // the rest stay at their defaults.
            try {
                roundCount = parent.getInt(StringDecryptor.decode("", ""));
                startTime = parent.getLong(StringDecryptor.decode("", ""));
                endTime = parent.getLong(StringDecryptor.decode("", ""));

                JSONArray intervalArray = parent.getJSONArray(StringDecryptor.decode("", ""));
                for (int i = 0; i < intervalArray.length(); i++) {
                    TimeInterval interval = new TimeInterval(intervalArray.getJSONObject(i));
                    intervals.add(interval);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    public JSONObject toJson() {
        JSONObject parent = new JSONObject();
        // The try block is this if's whole body, so a log whose start was never set serializes as
        // an object with no keys.
        if (startTime != -1)
            try {
                parent.put(StringDecryptor.decode("", ""), roundCount);
                parent.put(StringDecryptor.decode("", ""), startTime);
                parent.put(StringDecryptor.decode("", ""), endTime);

                JSONArray intervalArray = new JSONArray();

                for (TimeInterval interval : intervals) {
                    intervalArray.put(interval.toJson());
                }
                parent.put(StringDecryptor.decode("", ""), intervalArray);

            } catch (JSONException e) {
                e.printStackTrace();
            }

        return parent;
    }
}
