/*
 * Reads tunables from config storage through ConfigValues. Three durations arrive as strings and
 * are parsed to long; the other values are looked up in one JSON config string fetched anew on
 * each call. Every getter catches parse errors, prints the stack trace and returns a fixed default
 * instead of throwing. An empty JSON string skips parsing entirely, and keys and separators come
 * from StringDecryptor calls.
 */
package app.storage;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import java.util.ArrayList;

import app.strings.StringConstants;
import config.ConfigValues;
import app.strings.StringDecryptor;

import org.json.JSONObject;

import app.settings.SettingsStore;

public class RemoteConfig extends SettingsStore {

	public static long getSessionTimeoutMs(Context context) {
		// The default is handed over as text so it passes through the same parse; text that is not
		// a valid long also yields 1800000 ms, thirty minutes.
		String valueStr = ConfigValues.getString(context, StringDecryptor.decode("", ""), String.valueOf(1800000L));
		try {
			return Long.parseLong(valueStr);
		}catch (NumberFormatException e){
			e.printStackTrace();
			return 1800000L;
		}
	}

	public static long getRefreshIntervalMs(Context context) {
		// Same parse-and-fallback pattern, also defaulting to 1800000 ms.
		String valueStr = ConfigValues.getString(context, StringDecryptor.decode("", ""), String.valueOf(1800000L));
		try {
			return Long.parseLong(valueStr);
		}catch (NumberFormatException e){
			e.printStackTrace();
			return 1800000L;
		}
	}

	public static long getRetryIntervalMs(Context context) {
		// Retry interval falls back to 60000 ms, one minute, on unparsable text.
		String valueStr = ConfigValues.getString(context, StringDecryptor.decode("", ""), String.valueOf(60000L));
		try {
			return Long.parseLong(valueStr);
		}catch (NumberFormatException e){
			e.printStackTrace();
			return 60000L;
		}
	}


	public static long getMaxAgeMs(Context context){
		String jsonStr = ConfigValues.getConfigJson(context);
		if(!jsonStr.equals("")){
			try {
				JSONObject jsonObject = new JSONObject(jsonStr);
				if(jsonObject.has(StringDecryptor.decode("", ""))){
					// getLong throws on a non-numeric value; the catch then leads to the default
					// below.
					return jsonObject.getLong(StringDecryptor.decode("", ""));
				}
			}catch (Exception e){
				e.printStackTrace();
			}
		}
		// 3300000 ms is 55 minutes, returned when the JSON is empty, lacks the key or fails to
		// parse.
		return 3300000L;
	}

	public static int getMaxRetryCount(Context context) {
		String jsonStr = ConfigValues.getConfigJson(context);
		if(!jsonStr.equals("")){
			try {
				JSONObject jsonObject = new JSONObject(jsonStr);
				if(jsonObject.has(StringDecryptor.decode("", ""))){
					return jsonObject.getInt(StringDecryptor.decode("", ""));
				}
			}catch (Exception e){
				e.printStackTrace();
			}
		}
		// Zero comes back for a missing key or bad value, so callers cannot tell it from a
		// configured zero.
		return 0;
	}

	public static int getBatchSize(Context context) {

		String jsonStr = ConfigValues.getConfigJson(context);
		if (! jsonStr.equals("")){

			try{
				JSONObject jsonObject = new JSONObject(jsonStr);
				if (jsonObject.has(StringDecryptor.decode("", ""))){
					return jsonObject.getInt(StringDecryptor.decode("", ""));
				}
			}catch (Exception e){
				e.printStackTrace();
			}
		}
		// As with the retry count, zero covers empty, missing and unparsable config alike.
		return 0;
	}

	public static ArrayList<String> getExcludedItems(Context context) {
		// Created before any parsing, so a failure partway through still returns the items added
		// so far.
		ArrayList<String> excludedItems = new ArrayList<>();
		String jsonStr = ConfigValues.getConfigJson(context);

		if (!jsonStr.equals("")) {
			try {
				JSONObject jsonObject = new JSONObject(jsonStr);
				if (jsonObject.has(StringDecryptor.decode("", ""))) {
					String excludedItemsStr = jsonObject.getString(StringDecryptor.decode("", ""));
					if (!TextUtils.isEmpty(excludedItemsStr)) {
						// split takes a regex; trailing empty pieces are dropped, while empty
						// pieces between adjacent separators stay as empty strings.
						String[] items = excludedItemsStr.split(StringDecryptor.decode("", ""));
						if (items != null && items.length > 0) {
							for (String item : items) {
								excludedItems.add(item);
							}
						}
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		// 开关打开时，再追加一组内置条目
		if (StringConstants.debugEnabled) {
			try {
				String debugExcludedItemsStr = StringDecryptor.decode("", "");
				if (!TextUtils.isEmpty(debugExcludedItemsStr)) {
					String[] debugItems = debugExcludedItemsStr.split(StringDecryptor.decode("", ""));
					if (debugItems != null && debugItems.length > 0) {
						for (String item : debugItems) {
							excludedItems.add(item);
						}
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return excludedItems;
	}

	public static String getServerMessage(Context context) {
		String jsonStr = ConfigValues.getConfigJson(context);
		if (!jsonStr.equals("")){
			try {
				JSONObject jsonObject = new JSONObject(jsonStr);
				// optString returns the empty fallback for an absent key, and a parse failure also
				// ends in an empty string.
				return jsonObject.optString(StringDecryptor.decode("", ""), "");
			}catch (Exception e){
				e.printStackTrace();
			}
		}
		return "";
	}

	// 值为1时不允许，否则允许
	public static boolean isFeatureAllowed(Context context){
		String jsonStr = ConfigValues.getConfigJson(context);
		if(!jsonStr.equals("")){
			try{
				JSONObject jsonObject = new JSONObject(jsonStr);
				if(jsonObject.has(StringDecryptor.decode("", ""))){
					// A non-numeric value makes getInt throw, and the catch leaves the result
					// allowed, as does empty or unparsable JSON.
					if(jsonObject.getInt(StringDecryptor.decode("", "")) == 1){
						return false;
					}
				}
			}catch (Exception e){
				e.printStackTrace();
			}
		}
		return true;
	}

	/**
	 * Defaults the opposite way from isFeatureAllowed: missing config means off. getInt also
	 * accepts a numeric string such as "1". The raw JSON is logged at error level on each call.
	 */
	public static boolean isFeatureEnabled(Context context) {
		String jsonStr = ConfigValues.getConfigJson(context);
		Log.e(StringDecryptor.decode("", ""), jsonStr);
		if (!jsonStr.equals("")) {
			try {
				JSONObject jsonObject = new JSONObject(jsonStr);
				if (jsonObject.has(StringDecryptor.decode("", ""))) {
					return jsonObject.getInt(StringDecryptor.decode("", "")) == 1; // 如果1返回true，否则返回false
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return false; // 如果无法解析或字段不存在，则返回false
	}

}
