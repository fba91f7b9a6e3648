/*
 * Adds configuration lookup to AdTracker. getConfigInt reads a JSON object stored under configKey
 * in SettingsStore and takes the integer under id. createAd turns a positive result into an
 * AdInstance built with the shared provider field. An enabled positive override replaces whatever
 * was read. Subclasses decide whether to show and how to prepare, reporting back through
 * ResultListener.
 */
package adtracking;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

import va.SettingsStore;
import wa.AdInstance;
import wa.AdProvider;

public abstract class AdConfigTracker extends AdTracker {

    public interface ResultListener {
        void onResult(boolean success);
    }

    public AdProvider provider;

    public boolean overrideEnabled = false;
    /**
     * The value -1 means no override, since only values above zero are applied: 7 replaces a
     * configured 3, while 0 leaves it.
     */
    public int overrideValue = -1;

    protected AdInstance createAd(Context context, String id, String configKey, String configFile) {
        int pid = getConfigInt(context, id, configKey, configFile);
        // A missing key, an empty id or unreadable JSON all give 0, so callers must handle a null
        // return.
        if (pid > 0) {
            AdInstance ai = new AdInstance(context, pid, provider);
            return ai;
        } else {
            return null;
        }
    }

    public int getConfigInt(Context context, String id, String configKey, String configFile) {
        int cfgValue = 0;
        try {
            // An empty id skips the lookup entirely and leaves 0.
            if (!TextUtils.isEmpty(id)) {
                String json = "";
                if (!TextUtils.isEmpty(configFile)) {
                    json = SettingsStore.getStringFromSection(context, configFile, configKey, "");
                } else {
                    json = SettingsStore.getString(context, configKey, "");
                }
                if (!TextUtils.isEmpty(json)) {
                    JSONObject object = new JSONObject(json);
                    cfgValue = object.optInt(id, 0);
                }
            }
        } catch (JSONException e) {
            // Malformed JSON is only logged; the value stays 0, and the override below can still
            // apply.
            e.printStackTrace();
        }
        // A positive override replaces the configured value when enabled.
        if (overrideEnabled && overrideValue > 0) {
            cfgValue = overrideValue;
        }
        return cfgValue;
    }

    public abstract boolean shouldShow();

    public abstract void prepare(Activity activity, ResultListener listener);
}
