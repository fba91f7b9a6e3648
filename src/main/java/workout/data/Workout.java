/*
 * Holds one recorded workout session: level, start and end times, pause count, exercise ids, a
 * list of WorkoutLog sets with their time ranges, and a rank and score. parseJson fills it from a
 * JSONObject and toJson writes it back, with WorkoutLog and TimeRange handling the nested objects.
 * getActiveTime subtracts every complete range in every set from the elapsed time, and getCalories
 * passes that result to CalorieCalculator.
 */
package workout.data;

import android.content.Context;

import java.util.ArrayList;
import java.util.Iterator;

import app.strings.StringDecryptor;

import galsatro.homeworkouts.noequipment.utils.CalorieCalculator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Workout {
    /**
     * parseJson and toJson share these constants, so rank and score are read and written under the
     * same keys.
     */
    private static final String RANK_KEY = StringDecryptor.decode("", "");
    private static final String SCORE_KEY = StringDecryptor.decode("", "");
    public ArrayList<Integer> exerciseIds = new ArrayList<>();
    public long startTime = -1;
    public long endTime = -1;
    /**
     * The value 23 holds only when the JSON is null; parseJson sets level to 0 when the key is
     * absent.
     */
    public int level = 23;
    public int pauses = 0;
    public ArrayList<WorkoutLog> sets = new ArrayList<>();
    public int rank = -1;
    public double score = 0.0d;

    public Workout(JSONObject json) {
        parseJson(json);
    }

    private void parseJson(JSONObject json) {
        if (json != null && !json.equals("")) {
            try {
                this.level = json.optInt(StringDecryptor.decode("", ""), 0);
                // Required keys use get calls that throw; the catch then leaves every later field
                // at its default, while fields read earlier keep their values.
                this.startTime = json.getLong(StringDecryptor.decode("", ""));
                // The has check makes pauses optional, so when the key is absent pauses stays 0
                // and the parse is not aborted.
                if (json.has(StringDecryptor.decode("", ""))) {
                    this.pauses = json.getInt(StringDecryptor.decode("", ""));
                }
                this.endTime = json.getLong(StringDecryptor.decode("", ""));
                JSONArray idArray = json.getJSONArray(StringDecryptor.decode("", ""));
                for (int i = 0; i < idArray.length(); i++) {
                    this.exerciseIds.add(Integer.valueOf(idArray.getInt(i)));
                }
                JSONArray setArray = json.getJSONArray(StringDecryptor.decode("", ""));
                for (int i = 0; i < setArray.length(); i++) {
                    this.sets.add(new WorkoutLog(setArray.getJSONObject(i)));
                }
                // Rank and score are optional and default to -1 and 0.0.
                this.rank = json.optInt(RANK_KEY, -1);
                this.score = json.optDouble(SCORE_KEY, 0.0d);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    public double getCalories(Context context) {
        // Passes active time, not elapsed time, to the calculator.
        return CalorieCalculator.calculateCalories(context, getActiveTime());
    }

    // Elapsed time minus all recorded pause ranges, never negative
    public long getActiveTime() {
        long start = this.startTime;
        if (this.endTime < start) {
            // The clamp is done in place, so any later read of endTime sees the corrected value.
            this.endTime = start;
        }
        long activeTime = this.endTime - start;
        for (int i = 0; i < this.sets.size(); i++) {
            WorkoutLog workoutLog = this.sets.get(i);
            for (int j = 0; j < workoutLog.ranges.size(); j++) {
                TimeRange timeRange = workoutLog.ranges.get(j);
                long rangeStart = timeRange.start;
                // Ranges with an unset side are skipped, and a reversed range is clamped in place
                // to zero length. Example: start 1000, end 61000 and one range from 10000 to 20000
                // give 60000 minus 10000, which is 50000.
                if (!(rangeStart == -1 || timeRange.end == -1)) {
                    if (timeRange.end < rangeStart) {
                        timeRange.end = rangeStart;
                    }
                    activeTime -= timeRange.end - rangeStart;
                }
            }
        }
        if (activeTime < 0) {
            return 0;
        }
        return activeTime;
    }

    public JSONObject toJson() {
        JSONObject json = new JSONObject();
        // A workout with no start time is written as an empty object.
        if (this.startTime != -1) {
            try {
                json.put(StringDecryptor.decode("", ""), this.level);
                json.put(StringDecryptor.decode("", ""), this.startTime);
                json.put(StringDecryptor.decode("", ""), this.pauses);
                json.put(StringDecryptor.decode("", ""), this.endTime);
                JSONArray idArray = new JSONArray();
                Iterator<Integer> it = this.exerciseIds.iterator();
                while (it.hasNext()) {
                    idArray.put(it.next());
                }
                json.put(StringDecryptor.decode("", ""), idArray);
                JSONArray setArray = new JSONArray();
                Iterator<WorkoutLog> it2 = this.sets.iterator();
                while (it2.hasNext()) {
                    setArray.put(it2.next().toJson());
                }
                json.put(StringDecryptor.decode("", ""), setArray);
                json.put(RANK_KEY, this.rank);
                json.put(SCORE_KEY, this.score);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return json;
    }
}
