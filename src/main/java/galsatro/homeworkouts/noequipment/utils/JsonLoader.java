/*
 * Loads a typed object from JSON, preferring a copy saved in SettingsStore under the file name and
 * falling back to an asset file. Gson does the final parse on whichever text was chosen.
 */
package galsatro.homeworkouts.noequipment.utils;

import android.content.Context;
import android.text.TextUtils;

import assets.AssetReader;
import app.settings.SettingsStore;

import com.google.gson.Gson;

import java.lang.reflect.Type;

import org.json.JSONObject;

public class JsonLoader {

    private static String readAssetJson(Context context, String fileName) {
        // Stays empty when the asset cannot be read, so the caller's Gson parse gets empty input
        // and returns null.
        String data = "";
        try {
            data = AssetReader.readText(context.getAssets(), fileName);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return data;
    }

    /**
     * The stored text is used only if it parses as a JSON object. A stored array, malformed text
     * or no stored text switches to the asset named backupName.
     */
    public static <T> T loadJsonOrAsset(Context context, String fileName, String backupName, Type type) {
        String json = SettingsStore.getStringPref(context, fileName, "");
        if (!TextUtils.isEmpty(json)) {
            JSONObject jsonObject = null;
            try {
                jsonObject = new JSONObject(json);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // stored value is not valid JSON, fall back to the bundled asset
            if (jsonObject == null) {
                json = readAssetJson(context, backupName);
            }
        } else {
            json = readAssetJson(context, backupName);
        }

        return new Gson().fromJson(json, type);
    }

    public static <T> T loadJson(Context context, String fileName, Type type) {
        // Uses one name both as the preference key and as the asset path.
        return loadJsonOrAsset(context, fileName, fileName, type);
    }
}
