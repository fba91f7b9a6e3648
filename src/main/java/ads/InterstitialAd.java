/*
 * A singleton interstitial that builds its request with AdConfig.addInterstitialAds and forwards
 * only the close event to the listener held by the base class.
 */
package ads;

import android.content.Context;

import galsatro.homeworkouts.noequipment.utils.AdConfig;

import listeners.AdEventListener;

import app.params.AdInfo;
import app.params.TextValue;

import request.AdCallbackWrapper;

import app.strings.StringDecryptor;

public class InterstitialAd extends AbstractInterstitialAd {
    private static InterstitialAd instance;
    public static final String configKey = StringDecryptor.decode("", "");

    public static synchronized InterstitialAd getInstance() {
        InterstitialAd interstitialAd;
        synchronized (InterstitialAd.class) {
            if (instance == null) {
                instance = new InterstitialAd();
            }
            interstitialAd = instance;
        }
        return interstitialAd;
    }

    @Override
    public void resetInstance() {
        instance = null;
    }

    @Override
    public AdCallbackWrapper createAd(Context context) {
        // Failures, clicks and loads are ignored. The listener is read only when the ad closes, so
        // the latest setListener call or non-null loadInterstitial callback is the one notified.
        return AdConfig.addInterstitialAds(context, new AdCallbackWrapper(new AdEventListener() {
            @Override
            public void onAdFailed(TextValue textValue) {
            }

            @Override
            public void onAdClicked(Context context2, AdInfo adInfo) {
            }

            @Override
            public void onAdLoaded(Context context2, AdInfo adInfo) {
            }

            @Override
            public void onAdClosed(Context context2) {
                if (InterstitialAd.this.listener != null) {
                    InterstitialAd.this.listener.onClosed();
                }
            }
        }));
    }
}
