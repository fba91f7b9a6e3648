package workout.data;

import app.strings.StringDecryptor;

import org.json.JSONException;
import org.json.JSONObject;

public class TimeRange {
    public long end = -1;
    public long start = -1;

    public TimeRange(JSONObject jSONObject) {
        fromJson(jSONObject);
    }

    private void fromJson(JSONObject jSONObject) {
        if (jSONObject != null && !jSONObject.equals("")) {
            try {
                this.start = jSONObject.getLong(StringDecryptor.decode("", ""));
                this.end = jSONObject.getLong(StringDecryptor.decode("", ""));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    public JSONObject toJson() {
        JSONObject jSONObject = new JSONObject();
        if (this.start != -1) {
            try {
                jSONObject.put(StringDecryptor.decode("", ""), this.start);
                jSONObject.put(StringDecryptor.decode("", ""), this.end);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return jSONObject;
    }
}
