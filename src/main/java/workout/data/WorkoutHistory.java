package workout.data;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;

import app.strings.StringDecryptor;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WorkoutHistory {
    public int groupId = -1;
    public long timestamp;
    public long totalCalories = 0;
    public long totalTime = 0;
    public int type;
    public ArrayList<Workout> workouts = new ArrayList<>();

    // Orders workouts by start time, newest first
    class WorkoutComparator implements Comparator {
        WorkoutComparator() {
        }

        @Override
        public int compare(Object obj, Object obj2) {
            return Long.compare(((Workout) obj2).startTime, ((Workout) obj).startTime);
        }
    }

    public WorkoutHistory(Context context, int i, int i2, long j, JSONArray jSONArray) {
        this.groupId = i;
        this.type = i2;
        this.timestamp = j;
        parseJson(context, jSONArray);
    }

    private void parseJson(Context context, JSONArray jSONArray) {
        if (jSONArray != null) {
            try {
                ArrayList arrayList = new ArrayList();
                int i = 0;
                while (i < jSONArray.length()) {
                    JSONObject jSONObject = jSONArray.getJSONObject(i);
                    if (jSONObject.has(StringDecryptor.decode("", ""))) {
                        Workout workout = new Workout(jSONObject);
                        this.totalTime += workout.getActiveTime();
                        this.totalCalories = (long) (((double) this.totalCalories) + workout.getCalories(context));
                        this.workouts.add(workout);
                        Collections.sort(this.workouts, new WorkoutComparator());
                    } else if (jSONObject.has(StringDecryptor.decode("", ""))) {
                        arrayList.add(Long.valueOf(jSONObject.getLong(StringDecryptor.decode("", ""))));
                    }
                    i++;
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    public long getTimestamp() {
        return this.timestamp;
    }

    public ArrayList<Workout> getWorkouts() {
        return this.workouts;
    }

    public long getTotalTime() {
        long j = 0;
        try {
            ArrayList<Workout> arrayList = this.workouts;
            if (arrayList != null) {
                Iterator<Workout> it = arrayList.iterator();
                while (it.hasNext()) {
                    j += it.next().getActiveTime();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return j;
    }

    public int getSetCount() {
        int i = 0;
        try {
            ArrayList<Workout> arrayList = this.workouts;
            if (arrayList != null) {
                Iterator<Workout> it = arrayList.iterator();
                while (it.hasNext()) {
                    i += it.next().sets.size();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return i;
    }

    public String toJson() {
        JSONArray jSONArray = new JSONArray();
        Iterator<Workout> it = this.workouts.iterator();
        while (it.hasNext()) {
            jSONArray.put(it.next().toJson());
        }
        return jSONArray.toString();
    }
}
