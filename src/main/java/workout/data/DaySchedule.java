package workout.data;

import app.strings.StringDecryptor;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DaySchedule {
    public boolean[] activeDays = new boolean[7];
    public int endValue = -1;
    public boolean enabled;
    public int startValue = -1;

    public DaySchedule() {
    }

    public void fromJson(JSONObject jSONObject) {
        JSONArray optJSONArray;
        if (jSONObject != null) {
            this.startValue = jSONObject.optInt(StringDecryptor.decode("", ""));
            this.endValue = jSONObject.optInt(StringDecryptor.decode("", ""));
            this.enabled = jSONObject.optBoolean(StringDecryptor.decode("", ""));
            if (!(jSONObject == null || (optJSONArray = jSONObject.optJSONArray(StringDecryptor.decode("", ""))) == null)) {
                try {
                    for (int i = 0; i < optJSONArray.length(); i++) {
                        this.activeDays[i] = optJSONArray.getBoolean(i);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public JSONObject toJson() {
        JSONObject jSONObject = new JSONObject();
        try {
            jSONObject.put(StringDecryptor.decode("", ""), this.startValue);
            jSONObject.put(StringDecryptor.decode("", ""), this.endValue);
            jSONObject.put(StringDecryptor.decode("", ""), this.enabled);
            JSONArray jSONArray = new JSONArray();
            for (boolean z : this.activeDays) {
                jSONArray.put(z);
            }
            jSONObject.put(StringDecryptor.decode("", ""), jSONArray);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jSONObject;
    }

    public DaySchedule(JSONObject jSONObject) {
        fromJson(jSONObject);
    }
}
