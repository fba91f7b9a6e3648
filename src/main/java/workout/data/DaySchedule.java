/*
 * Weekly reminder setting with hour, minute, an on/off flag and seven day flags, read from and
 * written to a JSONObject; hour and minute stay -1 only when it is built from null.
 */
package workout.data;

import app.strings.StringDecryptor;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DaySchedule {
    /**
     * One flag per day slot; toJson writes all seven in index order and fromJson fills them back
     * by the same index.
     */
    public boolean[] activeDays = new boolean[7];
    public int minute = -1;
    public boolean enabled;
    public int hour = -1;

    public DaySchedule() {
    }

    public void fromJson(JSONObject json) {
        JSONArray days;
        if (json != null) {
            // optInt and optBoolean give 0 and false for a missing key, so a non-null object
            // without these keys sets hour and minute to 0, not -1.
            this.hour = json.optInt(StringDecryptor.decode("", ""));
            this.minute = json.optInt(StringDecryptor.decode("", ""));
            this.enabled = json.optBoolean(StringDecryptor.decode("", ""));
            if (!(json == null || (days = json.optJSONArray(StringDecryptor.decode("", ""))) == null)) {
                try {
                    // A shorter array leaves the later days as they were; a non-boolean entry
                    // throws, is caught below, and keeps only the days copied before it.
                    for (int i = 0; i < days.length(); i++) {
                        this.activeDays[i] = days.getBoolean(i);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public JSONObject toJson() {
        JSONObject json = new JSONObject();
        try {
            json.put(StringDecryptor.decode("", ""), this.hour);
            json.put(StringDecryptor.decode("", ""), this.minute);
            json.put(StringDecryptor.decode("", ""), this.enabled);
            JSONArray days = new JSONArray();
            for (boolean active : this.activeDays) {
                days.put(active);
            }
            json.put(StringDecryptor.decode("", ""), days);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }

    public DaySchedule(JSONObject json) {
        fromJson(json);
    }
}
