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
    private static final String RANK_KEY = StringDecryptor.decode("", "");
    private static final String SCORE_KEY = StringDecryptor.decode("", "");
    public ArrayList<Integer> exerciseIds = new ArrayList<>();
    public long startTime = -1;
    public long endTime = -1;
    public int level = 23;
    public int pauses = 0;
    public ArrayList<WorkoutLog> sets = new ArrayList<>();
    public int rank = -1;
    public double score = 0.0d;

    public Workout(JSONObject jSONObject) {
        parseJson(jSONObject);
    }

    private void parseJson(JSONObject jSONObject) {
        if (jSONObject != null && !jSONObject.equals("")) {
            try {
                this.level = jSONObject.optInt(StringDecryptor.decode("", ""), 0);
                this.startTime = jSONObject.getLong(StringDecryptor.decode("", ""));
                if (jSONObject.has(StringDecryptor.decode("", ""))) {
                    this.pauses = jSONObject.getInt(StringDecryptor.decode("", ""));
                }
                this.endTime = jSONObject.getLong(StringDecryptor.decode("", ""));
                JSONArray jSONArray = jSONObject.getJSONArray(StringDecryptor.decode("", ""));
                for (int i = 0; i < jSONArray.length(); i++) {
                    this.exerciseIds.add(Integer.valueOf(jSONArray.getInt(i)));
                }
                JSONArray jSONArray2 = jSONObject.getJSONArray(StringDecryptor.decode("", ""));
                for (int i2 = 0; i2 < jSONArray2.length(); i2++) {
                    WorkoutLog workoutLog = new WorkoutLog(jSONArray2.getJSONObject(i2));
                    this.sets.add(workoutLog);
                }
                this.rank = jSONObject.optInt(RANK_KEY, -1);
                this.score = jSONObject.optDouble(SCORE_KEY, 0.0d);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    public double getCalories(Context context) {
        return CalorieCalculator.calculateCalories(context, getActiveTime());
    }

    // Elapsed time minus all recorded pause ranges, never negative
    public long getActiveTime() {
        long j = this.endTime;
        long j2 = this.startTime;
        if (j < j2) {
            this.endTime = j2;
        }
        long j3 = this.endTime - j2;
        for (int i = 0; i < this.sets.size(); i++) {
            WorkoutLog workoutLog = this.sets.get(i);
            for (int i2 = 0; i2 < workoutLog.ranges.size(); i2++) {
                TimeRange timeRange = workoutLog.ranges.get(i2);
                long j4 = timeRange.start;
                if (!(j4 == -1 || timeRange.end == -1)) {
                    long j5 = timeRange.end;
                    if (j5 < j4) {
                        timeRange.end = j4;
                    }
                    j3 -= timeRange.end - j4;
                }
            }
        }
        if (j3 < 0) {
            return 0;
        }
        return j3;
    }

    public JSONObject toJson() {
        JSONObject jSONObject = new JSONObject();
        if (this.startTime != -1) {
            try {
                jSONObject.put(StringDecryptor.decode("", ""), this.level);
                jSONObject.put(StringDecryptor.decode("", ""), this.startTime);
                jSONObject.put(StringDecryptor.decode("", ""), this.pauses);
                jSONObject.put(StringDecryptor.decode("", ""), this.endTime);
                JSONArray jSONArray = new JSONArray();
                Iterator<Integer> it = this.exerciseIds.iterator();
                while (it.hasNext()) {
                    jSONArray.put(it.next());
                }
                jSONObject.put(StringDecryptor.decode("", ""), jSONArray);
                JSONArray jSONArray2 = new JSONArray();
                Iterator<WorkoutLog> it2 = this.sets.iterator();
                while (it2.hasNext()) {
                    jSONArray2.put(it2.next().toJson());
                }
                jSONObject.put(StringDecryptor.decode("", ""), jSONArray2);
                jSONObject.put(RANK_KEY, this.rank);
                jSONObject.put(SCORE_KEY, this.score);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return jSONObject;
    }
}
