/*
 * Keeps one interstitial ad behind a singleton and decides when to reuse, drop or reload it.
 * loadAd builds a listener that logs every ad event and dismisses the ad on failure or close, then
 * loads a request from AdConfig. showAd reports through onAdResult, which updates the shared
 * AdShowHelper state and marks the ad for discard at the next loadAd. Timing and two on/off flags
 * are read lazily from a JSON config, and dismissAd both destroys the loader and clears the static
 * instance.
 */
package ads;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import galsatro.homeworkouts.noequipment.utils.AdConfig;

import listeners.AdEventListener;

import loaders.AdManager;

import app.measure.AnalyticsLogger;

import org.json.JSONObject;

import app.params.AdInfo;
import app.params.TextValue;

import prefs.AdPreferences;

import request.AdCallbackWrapper;


import app.settings.RemoteConfig;

import app.strings.StringDecryptor;

public class AdFrequencyManager {
    private static AdFrequencyManager instance;
    private AdManager loader;
    public AdDismissListener dismissListener;
    /**
     * -1 here and in nativeFlag means the config is unread; once it is read, only the value 1
     * disables.
     */
    private int interstitialFlag = -1;
    private int intervalMillis = 0;
    private int timeoutMillis = 0;
    private int nativeFlag = -1;
    private long lastLoadTime = 0;
    /**
     * Holds the time the ad finished loading; it is zeroed after a show so that the next freshness
     * check fails.
     */
    private long lastShownTime = 0;
    public static final String configKey = StringDecryptor.decode("", "");
    private boolean pendingClose = false;

    public interface AdDismissListener {
        void onDismissed();
    }

    public static synchronized AdFrequencyManager getInstance() {
        AdFrequencyManager adFrequencyManager;
        synchronized (AdFrequencyManager.class) {
            if (instance == null) {
                instance = new AdFrequencyManager();
            }
            adFrequencyManager = instance;
        }
        return adFrequencyManager;
    }

    /**
     * Returns the nested object under a decoded key as text, or an empty string when nothing is
     * stored or that object cannot be read.
     */
    private String readConfigJson(Context context) {
        String json = AdPreferences.getConfigJson(context);
        if (!json.equals("")) {
            try {
                return new JSONObject(json).getJSONObject(StringDecryptor.decode("", "")).toString();
            } catch (Exception e) {
                e.printStackTrace();
                return "";
            }
        }
        return "";
    }

    /**
     * isEnabled ends false after a shown ad and true otherwise; pendingClose and the zeroed time
     * make the next loadAd or isLoadedAndFresh discard the shown ad.
     */
    private void onAdResult(Activity activity, AbstractInterstitialAd.AdResultCallback adResultCallback, boolean shown) {
        AdShowHelper.isEnabled = true;
        if (shown) {
            saveShownTime(activity);
            this.pendingClose = true;
            this.lastShownTime = 0L;
            AdShowHelper.lastShownTime = System.currentTimeMillis();
            AdShowHelper.isEnabled = false;
        }
        adResultCallback.onResult(shown);
    }

    private void saveShownTime(Context context) {
        AdPreferences.getPreferences(context).edit().putLong(StringDecryptor.decode("", ""), System.currentTimeMillis()).apply();
    }

    /**
     * Defaults are set first, so a failed parse keeps a 300000 ms interval and a 3500 ms timeout
     * with both flags left at -1, and later flag checks read the config again; a parsed object
     * with missing keys gives 300000, 5000 and 0.
     */
    private void loadConfig(Context context) {
        try {
            this.intervalMillis = 5 * 60000;
            this.timeoutMillis = 3500;
            String config = readConfigJson(context);
            JSONObject object = new JSONObject(config);
            this.intervalMillis = object.optInt(StringDecryptor.decode("", ""), 300000);
            this.timeoutMillis = object.optInt(StringDecryptor.decode("", ""), 5000);
            this.interstitialFlag = object.optInt(StringDecryptor.decode("", ""), 0);
            this.nativeFlag = object.optInt(configKey, 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The static instance is cleared even when context is not an Activity and the loader survives;
     * loadAd registers itself again afterwards.
     */
    public synchronized void dismissAd(Context context) {
        if (context instanceof Activity) {
            try {
                AdManager adManager = this.loader;
                if (adManager != null) {
                    adManager.destroy((Activity) context);
                    this.loader = null;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        instance = null;
    }

    /**
     * loadConfig sets 3500 before parsing, so the timeout stays 0 only when the config holds 0.
     */
    public int getTimeout(Context context) {
        if (this.timeoutMillis == 0) {
            loadConfig(context);
        }
        return this.timeoutMillis;
    }

    /**
     * An ad loaded at t=1000 with a 3600000 ms session timeout stays fresh through t=3601000; a
     * stale ad is dismissed, which clears the singleton too.
     */
    public boolean isLoadedAndFresh(Context context) {
        AdManager adManager = this.loader;
        if (adManager == null || !adManager.isLoaded()) {
            return false;
        }
        long currentTimeMillis = System.currentTimeMillis();
        if (currentTimeMillis - this.lastShownTime <= RemoteConfig.getSessionTimeout(context)) {
            return true;
        }
        dismissAd(context);
        return false;
    }

    public boolean isInterstitialEnabled(Context context) {
        if (this.interstitialFlag == -1) {
            loadConfig(context);
        }
        return this.interstitialFlag != 1;
    }

    public boolean isNativeEnabled(Context context) {
        if (this.nativeFlag == -1) {
            loadConfig(context);
        }
        return this.nativeFlag != 1;
    }

    /**
     * Returns true in every case, including when a pending load is left running.
     */
    public synchronized boolean loadAd(final Activity activity) {
        if (this.pendingClose) {
            dismissAd(activity);
            this.pendingClose = false;
        }
        if (isLoadedAndFresh(activity)) {
            return true;
        }
        // A request begun longer ago than the remote background timeout is dropped, whether or not
        // it loaded.
        if (this.lastLoadTime != 0 && System.currentTimeMillis() - this.lastLoadTime > RemoteConfig.getBackgroundTimeout(activity)) {
            dismissAd(activity);
        }
        // A loader still held here has not finished loading, so no second request is made.
        if (this.loader != null) {
            return true;
        }
        AdCallbackWrapper adCallbackWrapper = new AdCallbackWrapper(new AdEventListener() {
            @Override
            public void onAdFailed(TextValue textValue) {
                AnalyticsLogger.logEvent(activity, StringDecryptor.decode("", ""), StringDecryptor.decode("", ""), "");
                Log.e(StringDecryptor.decode("", ""), StringDecryptor.decode("", ""));
                try {
                    AdFrequencyManager.this.dismissAd(activity);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onAdLoaded(Context context, AdInfo adInfo) {
                // Starts the age that isLoadedAndFresh compares with the session timeout.
                AdFrequencyManager.this.lastShownTime = System.currentTimeMillis();
                Log.e(StringDecryptor.decode("", ""), StringDecryptor.decode("", ""));
                AnalyticsLogger.logEvent(context, StringDecryptor.decode("", ""), StringDecryptor.decode("", ""), "");
            }

            @Override
            public void onAdClicked(Context context, AdInfo adInfo) {
                Log.e(StringDecryptor.decode("", ""), StringDecryptor.decode("", ""));
                AnalyticsLogger.logEvent(context, StringDecryptor.decode("", ""), StringDecryptor.decode("", ""), "");
            }

            @Override
            public void onAdClosed(Context context) {
                AnalyticsLogger.logEvent(context, StringDecryptor.decode("", ""), StringDecryptor.decode("", ""), "");
                // The dismiss listener runs before the loader is destroyed.
                AdDismissListener adDismissListener = AdFrequencyManager.this.dismissListener;
                if (adDismissListener != null) {
                    adDismissListener.onDismissed();
                }
                try {
                    AdFrequencyManager.this.dismissAd(context);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                Log.e(StringDecryptor.decode("", ""), StringDecryptor.decode("", ""));
            }
        });
        // The dismissAd calls above may have cleared the singleton, so this object registers
        // itself again.
        instance = this;
        AdManager adManager = new AdManager();
        this.loader = adManager;
        AdCallbackWrapper request = AdConfig.addInterstitialAdsAlt(activity, adCallbackWrapper);
        this.loader.load(activity, request);
        this.lastLoadTime = System.currentTimeMillis();
        return true;
    }

    public void setDismissListener(AdDismissListener adDismissListener) {
        this.dismissListener = adDismissListener;
    }

    public void showAd(final Activity activity, final AbstractInterstitialAd.AdResultCallback adResultCallback) {
        AdManager adManager = this.loader;
        if (adManager != null) {
            adManager.show(activity, new AdManager.ResultCallback() {
                @Override
                public final void onResult(boolean shown) {
                    AdFrequencyManager.this.onAdResult(activity, adResultCallback, shown);
                }
            });
        } else {
            adResultCallback.onResult(false);
        }
    }
}
