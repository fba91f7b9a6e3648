/*
 * Groups the workouts of one entry, tagged with a group id, type and timestamp, and parses them
 * from a JSON array. Each array entry that has the workout key becomes a Workout; its active time
 * and calories are added to running totals, and the list is kept newest first. getTotalTime and
 * getSetCount recompute from the current list, and toJson writes the workouts back as a JSON array
 * string.
 */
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
        public int compare(Object first, Object second) {
            // Long.compare avoids the overflow that subtracting two long times and casting the
            // result to int could cause.
            return Long.compare(((Workout) second).startTime, ((Workout) first).startTime);
        }
    }

    public WorkoutHistory(Context context, int groupId, int type, long timestamp, JSONArray json) {
        this.groupId = groupId;
        this.type = type;
        this.timestamp = timestamp;
        parseJson(context, json);
    }

    private void parseJson(Context context, JSONArray json) {
        if (json != null) {
            try {
                ArrayList arrayList = new ArrayList();
                int i = 0;
                while (i < json.length()) {
                    JSONObject entry = json.getJSONObject(i);
                    // Entries without this key add no workout.
                    if (entry.has(StringDecryptor.decode("", ""))) {
                        Workout workout = new Workout(entry);
                        this.totalTime += workout.getActiveTime();
                        // The sum is truncated to long at each step, so calories of 12.7 and then
                        // 3.9 total 15, not 16.
                        this.totalCalories = (long) (this.totalCalories + workout.getCalories(context));
                        this.workouts.add(workout);
                        // Sorting after every add keeps the list ordered even if parsing stops
                        // early at a later bad entry.
                        Collections.sort(this.workouts, new WorkoutComparator());
                    } else if (entry.has(StringDecryptor.decode("", ""))) {
                        arrayList.add(Long.valueOf(entry.getLong(StringDecryptor.decode("", ""))));
                    }
                    i++;
                }
            } catch (JSONException e) {
                // A JSONException stops the parse; workouts added before it are kept, along with
                // their totals.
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

    /**
     * Sums active time over the current list, so it follows later changes to the workouts, unlike
     * the totalTime field, which is fixed at parse time.
     */
    public long getTotalTime() {
        long total = 0;
        try {
            ArrayList<Workout> list = this.workouts;
            if (list != null) {
                Iterator<Workout> it = list.iterator();
                while (it.hasNext()) {
                    total += it.next().getActiveTime();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return total;
    }

    public int getSetCount() {
        int count = 0;
        try {
            ArrayList<Workout> list = this.workouts;
            if (list != null) {
                Iterator<Workout> it = list.iterator();
                while (it.hasNext()) {
                    count += it.next().sets.size();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return count;
    }

    public String toJson() {
        JSONArray array = new JSONArray();
        Iterator<Workout> it = this.workouts.iterator();
        while (it.hasNext()) {
            array.put(it.next().toJson());
        }
        return array.toString();
    }
}
