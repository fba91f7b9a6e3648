/*
 * A start–end timestamp pair nested in ExerciseLog, where -1 in either field means unset;
 * WorkoutSession skips such pairs when it subtracts spans.
 */
package app.model;

import org.json.JSONException;
import org.json.JSONObject;

import app.strings.StringDecryptor;

public class TimeInterval {
    public long start = -1;
    public long end = -1;

    public TimeInterval(JSONObject jsonObject) {
        readJson(jsonObject);
    }

    private void readJson(JSONObject parent) {
        if (parent != null && !parent.equals("")) {
            // A missing start key throws before end is read, which leaves both fields at -1.
            try {
                start = parent.getLong(StringDecryptor.decode("", ""));
                end = parent.getLong(StringDecryptor.decode("", ""));

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    public JSONObject toJson() {
        JSONObject parent = new JSONObject();
        // Without a start, the object serializes with no keys even if end is set.
        if (start != -1)
            try {
                parent.put(StringDecryptor.decode("", ""), start);
                parent.put(StringDecryptor.decode("", ""), end);

            } catch (JSONException e) {
                e.printStackTrace();
            }

        return parent;
    }
}
