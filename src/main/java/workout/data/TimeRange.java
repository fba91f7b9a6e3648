/*
 * Start and end time pair, both -1 when unset, loaded from and saved to a JSONObject.
 */
package workout.data;

import app.strings.StringDecryptor;

import org.json.JSONException;
import org.json.JSONObject;

public class TimeRange {
    public long end = -1;
    public long start = -1;

    public TimeRange(JSONObject json) {
        fromJson(json);
    }

    private void fromJson(JSONObject json) {
        if (json != null && !json.equals("")) {
            try {
                // getLong throws for a missing key: if start is missing, both stay -1; if only end
                // is missing, start is kept and end stays -1.
                this.start = json.getLong(StringDecryptor.decode("", ""));
                this.end = json.getLong(StringDecryptor.decode("", ""));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    public JSONObject toJson() {
        JSONObject json = new JSONObject();
        // An unset range is written as an empty object, which reads back with start and end at -1.
        if (this.start != -1) {
            try {
                json.put(StringDecryptor.decode("", ""), this.start);
                json.put(StringDecryptor.decode("", ""), this.end);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return json;
    }
}
