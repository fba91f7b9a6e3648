/*
 * Refreshes remote config in the background each time the service is started. A worker thread
 * checks connectivity and fetches a JSON config; if its version is not lower than the stored one,
 * each section is saved into SettingsStore. With more than 20 of free storage, a second thread
 * downloads icons, ad covers and backgrounds and rewrites the stored JSON so URL fields point at
 * local files. Each outcome ends by sending message 0 to the handler, which clears running and
 * stops the service. The synchronized checkUpdate uses running to turn away a new start while a
 * run is in progress.
 */
package ltd.easyhealth.common.core.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Iterator;

import app.settings.SettingsStore;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import tools.ConfigRequest;
import crypto.KeyDeriver;
import tools.NetworkUtils;
import galsatro.homeworkouts.noequipment.utils.StorageUtils;

public class DownloadService extends Service {

    private final int pendingCount = 0;

    // one update and download run at a time, until it stops the service
    private boolean running = false;


    /**
     * Built without a Looper argument, so it binds to the thread creating the service, the main
     * thread. Worker threads send message 0 here so the flag reset and stopSelf run there.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Only what == 0 is handled; other messages are ignored.
            if (msg.what == 0) {
                //0-->停止
                running = false;
                Log.e("checkUpdate", "stop.....");
                // stopSelf() without a start id stops the service even if more start requests
                // arrived during the run.
                stopSelf();
            }
        }
    };

    public DownloadService() {
    }

    @Override
    public void onCreate() {
        super.onCreate();

    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Log.e("checkUpdate", "start.....");
        // checkUpdate returns at once because the work runs on its own thread, so the main thread
        // is not blocked.
        checkUpdate(this);
        return super.onStartCommand(intent, flags, startId);
    }


    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means the service can only be started, not bound.
        return null;
    }


    /**
     * Reads the stored exit-ad array and makes sure each entry's app_icon file exists locally,
     * downloading it if absent. It writes back only entries whose icon is available, with app_icon
     * replaced by the local absolute path. Entries that lack app_icon or fail to download are
     * dropped until the next config refresh stores them again.
     */
    private void downloadAppIcons(Context context) {
        try {
            String appIcons = SettingsStore.getExitAd(context);
            if (appIcons == null || appIcons.equals("")) {
                return;
            }
            JSONArray array = new JSONArray(appIcons);
            JSONArray result = new JSONArray();
            for (int i = 0; i < array.length(); i++) {
                JSONObject object = array.getJSONObject(i);
                try {
                    String url = object.getString("app_icon");
                    KeyDeriver keyDeriver = new KeyDeriver();
                    // The derived string is the file name, so the same URL maps to the same file
                    // and an existing file skips the download.
                    String path = keyDeriver.deriveKey(url);
                    boolean suc = true;
                    File file = new File(SettingsStore.getDownloadDir(context)
                        + "/" + path);
                    if (!file.exists()) {
                        String filePath = downloadFile(url, file);
                        if (filePath == null) {
                            suc = false;
                        }
                    }
                    if (suc) {
                        object.put("app_icon", file.getAbsolutePath());
                        result.put(object);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // Reached only if the outer array parsed; a malformed array leaves the stored value
            // unchanged.
            SettingsStore.setExitAd(context, result.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * GETs urlStr with 30-second connect and read timeouts into file. Returns the absolute path on
     * HTTP 200 and null on any other status or failure. On an Exception or Error the partly
     * written file is deleted, and finally closes both streams and disconnects in every case.
     */
    private String downloadFile(String urlStr, File file) {
        FileOutputStream out = null;
        InputStream in = null;
        // 缓存
        byte[] buffer;
        // 8 KB copy buffer; each pass writes only the len bytes read, so a short last chunk is not
        // padded.
        buffer = new byte[8 * 1024];
        int len = -1;
        HttpURLConnection conn = null;
        try {
            URL url = new URL(urlStr);
            conn = (HttpURLConnection) url.openConnection();
            conn.setConnectTimeout(30000);
            conn.setReadTimeout(30000);
            conn.setRequestMethod("GET");
            // getResponseCode opens the connection and sends the request, so network failures
            // surface here as exceptions.
            int code = conn.getResponseCode();
            Log.e("image url", code + "/" + urlStr);
            if (code != 200) { // 请求失败
                return null;
            } else {
                // 因为请求中间没有异常，说明已经连接到服务器了，此时可以创建文件了
                if (!file.exists() || file.length() == 0) {
                    // 如果当前文件夹不存在文件的话 创建一个新的
                    file.createNewFile();
                }
                in = conn.getInputStream(); // 获取服务器返回过来的流
                // Opening the stream truncates the file, so content left from an earlier attempt
                // is overwritten.
                out = new FileOutputStream(file);
                while ((len = in.read(buffer)) != -1) {
                    out.write(buffer, 0, len);
                }
                // 将缓存中的放到本地
                out.flush();
                return file.getAbsolutePath();
            }
        } catch (Error e) {
            {
                if (out != null) {
                    try {
                        out.close();
                    } catch (IOException e1) {
                        e1.printStackTrace();
                    }
                }
                // Deleting the partial file keeps the callers' exists() checks from treating a
                // broken download as done.
                if (file.exists()) {
                    file.delete();
                }
            }
            e.printStackTrace();
        } catch (Exception e) {
            {
                if (out != null) {
                    try {
                        out.close();
                    } catch (IOException e1) {
                        e1.printStackTrace();
                    }
                }
                if (file.exists()) {
                    file.delete();
                }
            }
            e.printStackTrace();
        } finally {
            try {
                if (out != null) {
                    out.close();
                }
                if (in != null) {
                    in.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
            if (conn != null) {
                conn.disconnect();
            }
        }
        return null;
    }

    /**
     * 下载广告的展示图
     */
    private void downloadAppImages(Context context) {
        try {
            String selfAds = SettingsStore.getSelfAds(context);
            if (selfAds == null || selfAds.equals("")) {
                return;
            }
            JSONArray array = new JSONArray(selfAds);
            for (int i = 0; i < array.length(); i++) {
                JSONObject object = array.getJSONObject(i);
                String url = object.optString("app_icon", "");
                String card = object.optString("app_cover", "");
                String pkgName = object.optString("package", "");
                boolean suc = true;

                try {
                    if (!pkgName.equals("")) {
                        if (!url.equals("")) {
                            KeyDeriver keyDeriver = new KeyDeriver();
                            String path = keyDeriver.deriveKey(url);
                            File iconFile = new File(SettingsStore.getDownloadDir(context)
                                + "/" + path);
                            boolean iconSuc = true;
                            if (!iconFile.exists()) {
                                String filePath = downloadFile(url, iconFile);
                                if (filePath == null) {
                                    iconSuc = false;
                                }
                            }
                            if (iconSuc) {
                                object.put("app_icon", iconFile.getAbsolutePath());
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    if (!pkgName.equals("")) {
                        if (!card.equals("")) {
                            KeyDeriver keyDeriver = new KeyDeriver();
                            String path = keyDeriver.deriveKey(card);
                            File image = new File(SettingsStore.getDownloadDir(context)
                                + "/" + path);
                            if (!image.exists()) {
                                String imagePath = downloadFile(card, image);
                                if (imagePath == null) {
                                    suc = false;
                                }
                            }
                            if (suc) {
                                object.put("app_cover", image.getAbsolutePath());
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            SettingsStore.setSelfAds(context, array.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * The stored value maps keys to arrays of entries with bg_img. Each array is rebuilt with
     * bg_img swapped to the local path when the file exists or downloads; an entry whose download
     * fails is kept with its URL. Entries that are not objects or lack bg_img throw inside the
     * per-entry try and are dropped.
     */
    private void downloadBackgrounds(Context context) {
        try {
            String jsonSpreads = SettingsStore.getSelfSpread(context);
            if (jsonSpreads == null || jsonSpreads.equals("")) {
                return;
            }
            JSONObject jsonObject = new JSONObject(jsonSpreads);
            Iterator<String> iterator = jsonObject.keys();
            while (iterator.hasNext()) {
                String key = iterator.next();
                // A key whose value is not an array throws out of the whole loop, and then nothing
                // is saved.
                JSONArray backgrounds = jsonObject.getJSONArray(key);
                JSONArray result = new JSONArray();
                for (int i = 0; i < backgrounds.length(); i++) {
                    try {
                        JSONObject object = backgrounds.getJSONObject(i);
                        String url = object.getString("bg_img");
                        KeyDeriver keyDeriver = new KeyDeriver();
                        String path = keyDeriver.deriveKey(url);
                        boolean suc = true;
                        File file = new File(SettingsStore.getDownloadDir(context)
                            + "/" + path);
                        if (!file.exists()) {
                            String filePath = downloadFile(url, file);
                            if (filePath == null) {
                                suc = false;
                            }
                        }
                        if (suc) {
                            object.put("bg_img", file.getAbsolutePath());
                        }
                        result.put(object);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // Replacing the value of an existing key adds no key, so the keys() iteration
                // carries on.
                jsonObject.put(key, result);
            }
            SettingsStore.setSelfSpread(context, jsonObject.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * synchronized makes the check and set of running one step for concurrent callers; the flag
     * only returns to false when the handler processes message 0.
     */
    public synchronized void checkUpdate(final Context context) {
        if (running) {
            return;
        }
        running = true;
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    boolean hasNet = NetworkUtils.isNetworkAvailable(context);
                    if (hasNet) {
                        // Recorded as soon as a network is available, before the fetch result is
                        // known.
                        SettingsStore.recordUpdateCheck(context);
                        String jsonData = new ConfigRequest(context)
                            .fetch();
                        // An empty string or empty array ends the run without changing stored
                        // settings.
                        if (jsonData.equals("") || jsonData.equals("[]")) {
                            handler.sendEmptyMessage(0);
                            return;
                        }
                        JSONObject jsonObject = new JSONObject(jsonData);
                        int remoteVer = jsonObject.optInt("version");
                        // A missing version reads as 0 through optInt. Only a strictly lower
                        // version is skipped: with 5 stored, remote 5 or 6 is applied and remote 4
                        // stops the run.
                        if (remoteVer < SettingsStore.getVersion(context)) {
                            handler.sendEmptyMessage(0);
                            return;
                        }
                        // 存储版本号
                        SettingsStore.setVersion(context, jsonObject.optInt("version"));
                        // Falls back to 5 when the config has no update_interval.
                        SettingsStore.setUpdateInterval(context, jsonObject.optInt("update_interval", 5));

                        // Each section is stored even when absent, as an empty string, replacing
                        // the previous value.
                        SettingsStore.setTextAd(context, jsonObject.optString("textad", ""));

                        String update = jsonObject.optString("update", "");
                        SettingsStore.setUpdate(context, update);
                        String exitAd = jsonObject.optString("exitad", "");
                        SettingsStore.setExitAd(context, exitAd);
                        // 存储自有Ad
                        String selfAds = jsonObject.optString("self_ads", "");
                        SettingsStore.setSelfAds(context, selfAds);
                        // 存储自有Ad背景扩散
                        String selfSpread = jsonObject.optString("self_spread", "");
                        SettingsStore.setSelfSpread(context, selfSpread);
                        // 存储扩展数据到Prefs
                        String details = jsonObject.optString("extends_data", "");
                        SettingsStore.setExtendsData(context, details);


                        String rootPath = SettingsStore.getDownloadDir(context);
                        float storage = 0.0f;
                        // With no download directory, storage stays 0 and fails the check below,
                        // so the run stops after saving the config.
                        if (!TextUtils.isEmpty(rootPath)) {
                            storage = StorageUtils.getFreeStorageMb();
                        }
                        // The threshold is strict: a free value of 20 stops, and 20.5 downloads.
                        if (storage > 20) {
                            // downloadResources starts another thread and returns; that thread
                            // sends message 0 when done, so this branch sends none.
                            downloadResources(context);
                        } else {
                            handler.sendEmptyMessage(0);
                        }
                    } else {
                        handler.sendEmptyMessage(0);
                    }
                } catch (Exception e) {
                    handler.sendEmptyMessage(0);
                    e.printStackTrace();
                } catch (Error e) {
                    handler.sendEmptyMessage(0);
                    e.printStackTrace();
                }
            }
        });
        thread.start();
    }

    /**
     * Runs the three download steps in order on a new thread. finally sends message 0 whether they
     * finish or throw, which stops the service. It neither checks nor sets running itself.
     */
    public void downloadResources(final Context context) {
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    downloadAppIcons(context);
                    downloadAppImages(context);
                    downloadBackgrounds(context);
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    handler.sendEmptyMessage(0);
                }

            }
        });
        thread.start();
    }
}
