/*
 * Manages one full-screen ad through an AdManager, with the subclass supplying the request and a
 * reset hook. loadInterstitial keeps a loaded ad until its stored load time passes the remote
 * cache expiry. show waits out a remote poll interval measured from AdShowHelper.lastShownTime.
 */
package ads;

import android.app.Activity;
import android.content.Context;

import loaders.AdManager;

import request.AdCallbackWrapper;


import app.settings.RemoteConfig;
import app.settings.SettingsStore;

import app.strings.StringDecryptor;

public abstract class AbstractInterstitialAd {
    private AdManager loader;
    protected AdClosedCallback listener;

    public interface AdClosedCallback {
        void onClosed();
    }

    public interface AdResultCallback {
        void onResult(boolean shown);
    }

    /**
     * With no stored time the default 0 counts as expired; a load stored at t=1000 with a 3600000
     * ms expiry expires once the current time passes t=3601000.
     */
    private boolean isCooldownExpired(Context context) {
        return System.currentTimeMillis() - SettingsStore.getLongPref(context, StringDecryptor.decode("", ""), 0L) > RemoteConfig.getCacheExpiryMs(context);
    }

    /**
     * resetInstance lets a singleton subclass drop itself.
     */
    public void release(Activity activity) {
        AdManager adManager = this.loader;
        if (adManager != null) {
            adManager.destroy(activity);
            this.loader = null;
        }
        resetInstance();
    }

    public abstract AdCallbackWrapper createAd(Context context);

    public boolean isLoaded() {
        AdManager adManager = this.loader;
        if (adManager != null) {
            return adManager.isLoaded();
        }
        return false;
    }

    /**
     * A loader that is still loading is destroyed and replaced, not waited for.
     */
    public void loadInterstitial(Activity activity, AdClosedCallback adClosedCallback) {
        if (SettingsStore.getBooleanPref(activity, StringDecryptor.decode("", ""), false)) {
            return;
        }
        AdManager adManager = this.loader;
        if (adManager != null && adManager.isLoaded()) {
            if (!isCooldownExpired(activity)) {
                return;
            }
        }
        if (adManager != null) {
            adManager.destroy(activity);
        }
        // A null callback keeps the previous listener.
        if (adClosedCallback != null) {
            this.listener = adClosedCallback;
        }
        this.loader = new AdManager();
        AdCallbackWrapper request = createAd(activity);
        this.loader.load(activity, request);
        // Saved after the load starts; isCooldownExpired measures from it.
        SettingsStore.putLongPref(activity, StringDecryptor.decode("", ""), System.currentTimeMillis());
    }

    public abstract void resetInstance();

    public void setListener(AdClosedCallback adClosedCallback) {
        this.listener = adClosedCallback;
    }

    public void show(Activity activity, AdResultCallback adResultCallback) {
        // AdFrequencyManager also writes this time, so a shown ad of either kind delays this one:
        // with a 30000 ms interval, a call exactly 30000 ms after the last show still reports
        // false.
        if (System.currentTimeMillis() - AdShowHelper.lastShownTime <= RemoteConfig.getPollInterval(activity)) {
            AdShowHelper.isEnabled = true;
            adResultCallback.onResult(false);
            return;
        }
        AdManager adManager = this.loader;
        if (adManager != null) {
            adManager.show(activity, new AdManager.ResultCallback() {
                @Override
                public void onResult(boolean shown) {
                    if (shown) {
                        AdShowHelper.lastShownTime = System.currentTimeMillis();
                        AdShowHelper.isEnabled = false;
                    }
                    adResultCallback.onResult(shown);
                }
            });
        } else {
            adResultCallback.onResult(false);
        }
    }
}
