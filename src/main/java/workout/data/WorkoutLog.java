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

    public WorkoutLog(JSONObject jSONObject) {
        parseJson(jSONObject);
    }

    private void parseJson(JSONObject jSONObject) {
        if (jSONObject != null && !jSONObject.equals("")) {
            try {
                this.state = jSONObject.getInt(StringDecryptor.decode("", ""));
                this.startTime = jSONObject.getLong(StringDecryptor.decode("", ""));
                this.endTime = jSONObject.getLong(StringDecryptor.decode("", ""));
                JSONArray jSONArray = jSONObject.getJSONArray(StringDecryptor.decode("", ""));
                for (int i = 0; i < jSONArray.length(); i++) {
                    TimeRange timeRange = new TimeRange(jSONArray.getJSONObject(i));
                    this.ranges.add(timeRange);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    public JSONObject toJson() {
        JSONObject jSONObject = new JSONObject();
        if (this.startTime != -1) {
            try {
                jSONObject.put(StringDecryptor.decode("", ""), this.state);
                jSONObject.put(StringDecryptor.decode("", ""), this.startTime);
                jSONObject.put(StringDecryptor.decode("", ""), this.endTime);
                JSONArray jSONArray = new JSONArray();
                Iterator<TimeRange> it = this.ranges.iterator();
                while (it.hasNext()) {
                    jSONArray.put(it.next().toJson());
                }
                jSONObject.put(StringDecryptor.decode("", ""), jSONArray);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return jSONObject;
    }
}
