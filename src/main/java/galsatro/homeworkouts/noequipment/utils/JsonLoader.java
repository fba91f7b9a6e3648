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
        String data = "";
        try {
            data = AssetReader.readText(context.getAssets(), fileName);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return data;
    }

    public static <T> T loadJsonOrAsset(Context context, String fileName, String backupName, Type type) {
        String ret = SettingsStore.getStringPref(context, fileName, "");
        if (!TextUtils.isEmpty(ret)) {
            JSONObject jObj = null;
            try {
                jObj = new JSONObject(ret);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // stored value is not valid JSON, fall back to the bundled asset
            if (jObj == null) {
                ret = readAssetJson(context, backupName);
            }
        } else {
            ret = readAssetJson(context, backupName);
        }

        Gson gson = new Gson();
        T data = gson.fromJson(ret, type);
        return data;
    }

    public static <T> T loadJson(Context context, String fileName, Type type) {
        return loadJsonOrAsset(context, fileName, fileName, type);
    }
}
