/*
 * A weekly reminder made of an on/off flag, an hour and minute, and seven per-day flags, loaded
 * from and saved to JSON with the same four keys.
 */
package app.model;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.strings.StringDecryptor;

public class WeekSchedule {
    public boolean enabled;
    /**
     * -1 means no time is set, but readJson replaces it with 0 when its key is absent, because
     * optInt defaults to 0.
     */
    public int reminderHour = -1;
    public int reminderMinute = -1;
    /**
     * The array always has seven entries, and toJson always writes all seven.
     */
    public boolean[] days = new boolean[7];

    public WeekSchedule() {
    }

    public void readJson(JSONObject parent) {
        if (parent != null) {
            reminderHour = parent.optInt(StringDecryptor.decode("", ""));
            reminderMinute = parent.optInt(StringDecryptor.decode("", ""));
            enabled = parent.optBoolean(StringDecryptor.decode("", ""));

            JSONArray array = parent.optJSONArray(StringDecryptor.decode("", ""));
            if (array != null) {
                try {
                    for (int i = 0; i < array.length(); i++) {
                        // A non-boolean element throws and the catch ends the loop, so days from
                        // that index onward keep their previous values.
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
            result.put(StringDecryptor.decode("", ""), reminderHour);
            result.put(StringDecryptor.decode("", ""), reminderMinute);
            result.put(StringDecryptor.decode("", ""), enabled);

            JSONArray array = new JSONArray();
            for (boolean day : days) {
                array.put(day);
            }
            result.put(StringDecryptor.decode("", ""), array);


        } catch (JSONException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Unlike the no-argument constructor, this one runs readJson, so absent keys give 0 and false
     * instead of -1.
     */
    public WeekSchedule(JSONObject jsonObject) {
        readJson(jsonObject);
    }


}
