package app.model;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import kb.Strings;

public class WeekSchedule {
    public boolean enabled;
    public int reminderHour = -1;
    public int reminderMinute = -1;
    public boolean[] days = new boolean[7];

    public WeekSchedule() {
    }

    public void readJson(JSONObject parent) {
        if (parent != null) {
            reminderHour = parent.optInt(Strings.get("", ""));
            reminderMinute = parent.optInt(Strings.get("", ""));
            enabled = parent.optBoolean(Strings.get("", ""));

            JSONArray array = parent.optJSONArray(Strings.get("", ""));
            if (array != null) {
                try {
                    for (int i = 0; i < array.length(); i++) {
                        days[i] = array.getBoolean(i);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        }
    }

    public JSONObject toJson() {
        JSONObject result = new JSONObject();
        try {
            result.put(Strings.get("", ""), reminderHour);
            result.put(Strings.get("", ""), reminderMinute);
            result.put(Strings.get("", ""), enabled);

            JSONArray array = new JSONArray();
            for (boolean day : days) {
                array.put(day);
            }
            result.put(Strings.get("", ""), array);


        } catch (JSONException e) {
            e.printStackTrace();
        }
        return result;
    }

    public WeekSchedule(JSONObject jsonObject) {
        readJson(jsonObject);
    }


}
