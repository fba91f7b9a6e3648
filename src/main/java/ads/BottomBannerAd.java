/*
 * A singleton banner whose request comes from AdConfig.addTipsCardAdsAlt, with a screen-width
 * check in front of the one-argument loadBanner.
 */
package ads;

import android.app.Activity;
import android.content.Context;

import galsatro.homeworkouts.noequipment.utils.AdConfig;

import listeners.AdViewListener;

import request.AdCallbackWrapper;

public class BottomBannerAd extends AbstractBannerAd {
    private static BottomBannerAd instance;

    public static synchronized BottomBannerAd getInstance() {
        BottomBannerAd bottomBannerAd;
        synchronized (BottomBannerAd.class) {
            if (instance == null) {
                instance = new BottomBannerAd();
            }
            bottomBannerAd = instance;
        }
        return bottomBannerAd;
    }

    @Override
    public void destroy(Activity activity) {
        // Clearing the singleton after the base teardown makes the next getInstance return a new,
        // empty banner.
        super.destroy(activity);
        instance = null;
    }

    @Override
    protected AdCallbackWrapper createAdView(Context context, AdViewListener adViewListener) {
        return AdConfig.addTipsCardAdsAlt(context, new AdCallbackWrapper(adViewListener));
    }

    @Override
    public synchronized void loadBanner(Activity activity) {
        // Needs a non-null activity; screens under 480 pixels wide return before any base state,
        // including the host container, changes.
        if (activity.getResources().getDisplayMetrics().widthPixels < 480) {
            return;
        }
        super.loadBanner(activity);
    }
}
