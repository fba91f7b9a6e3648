package app.model;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import kb.Strings;

public class ExerciseLog {
    public int roundCount = 0;
    public long startTime = -1;
    public long endTime = -1;
    public ArrayList<TimeInterval> intervals;

    public ExerciseLog(JSONObject jsonObject) {
        intervals = new ArrayList<TimeInterval>();
        readJson(jsonObject);
    }

    private void readJson(JSONObject parent) {
        if (parent != null && !parent.equals("")) {
            try {
                roundCount = parent.getInt(Strings.get("", ""));
                startTime = parent.getLong(Strings.get("", ""));
                endTime = parent.getLong(Strings.get("", ""));

                JSONArray intervalArray = parent.getJSONArray(Strings.get("", ""));
                for (int i = 0; i < intervalArray.length(); i++) {
                    TimeInterval interval = new TimeInterval(intervalArray.getJSONObject(i));
                    intervals.add(interval);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    public JSONObject toJson() {
        JSONObject parent = new JSONObject();
        if (startTime != -1)
            try {
                parent.put(Strings.get("", ""), roundCount);
                parent.put(Strings.get("", ""), startTime);
                parent.put(Strings.get("", ""), endTime);

                JSONArray intervalArray = new JSONArray();

                for (TimeInterval interval : intervals) {
                    intervalArray.put(interval.toJson());
                }
                parent.put(Strings.get("", ""), intervalArray);

            } catch (JSONException e) {
                e.printStackTrace();
            }

        return parent;
    }
}
