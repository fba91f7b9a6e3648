/*
 * Records one set within a workout: a state, start and end times, and a list of TimeRange entries,
 * read from and written to a JSONObject. Workout.getActiveTime subtracts these ranges from the
 * workout's elapsed time.
 */
package workout.data;

import java.util.ArrayList;
import java.util.Iterator;

import app.strings.StringDecryptor;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WorkoutLog {
    public long endTime = -1;
    public ArrayList<TimeRange> ranges = new ArrayList<>();
    public long startTime = -1;
    public int state = 0;

    public WorkoutLog(JSONObject json) {
        parseJson(json);
    }

    private void parseJson(JSONObject json) {
        if (json != null && !json.equals("")) {
            try {
                // Keys are read in order and all are required; a missing one throws and is caught,
                // leaving the fields after it at their defaults and ranges holding only the
                // entries added before it.
                this.state = json.getInt(StringDecryptor.decode("", ""));
                this.startTime = json.getLong(StringDecryptor.decode("", ""));
                this.endTime = json.getLong(StringDecryptor.decode("", ""));
                JSONArray rangeArray = json.getJSONArray(StringDecryptor.decode("", ""));
                for (int i = 0; i < rangeArray.length(); i++) {
                    this.ranges.add(new TimeRange(rangeArray.getJSONObject(i)));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    public JSONObject toJson() {
        JSONObject json = new JSONObject();
        // With no start time, the set is written as an empty object, which reads back with every
        // field at its default.
        if (this.startTime != -1) {
            try {
                json.put(StringDecryptor.decode("", ""), this.state);
                json.put(StringDecryptor.decode("", ""), this.startTime);
                json.put(StringDecryptor.decode("", ""), this.endTime);
                JSONArray rangeArray = new JSONArray();
                Iterator<TimeRange> it = this.ranges.iterator();
                while (it.hasNext()) {
                    rangeArray.put(it.next().toJson());
                }
                json.put(StringDecryptor.decode("", ""), rangeArray);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return json;
    }
}
