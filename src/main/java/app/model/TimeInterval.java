package app.model;

import org.json.JSONException;
import org.json.JSONObject;

import kb.Strings;

public class TimeInterval {
    public long start = -1;
    public long end = -1;

    public TimeInterval(JSONObject jsonObject) {
        readJson(jsonObject);
    }

    private void readJson(JSONObject parent) {
        if (parent != null && !parent.equals("")) {
            try {
                start = parent.getLong(Strings.get("", ""));
                end = parent.getLong(Strings.get("", ""));

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    public JSONObject toJson() {
        JSONObject parent = new JSONObject();
        if (start != -1)
            try {
                parent.put(Strings.get("", ""), start);
                parent.put(Strings.get("", ""), end);

            } catch (JSONException e) {
                e.printStackTrace();
            }

        return parent;
    }
}
