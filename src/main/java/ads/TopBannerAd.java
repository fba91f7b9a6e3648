/*
 * A singleton banner whose request comes from AdConfig.addTipsCardAds, with a screen-width check
 * in front of the one-argument loadBanner.
 */
package ads;

import android.app.Activity;
import android.content.Context;

import galsatro.homeworkouts.noequipment.utils.AdConfig;

import listeners.AdViewListener;

import request.AdCallbackWrapper;

public class TopBannerAd extends AbstractBannerAd {
    private static TopBannerAd instance;

    public static synchronized TopBannerAd getInstance() {
        TopBannerAd topBannerAd;
        synchronized (TopBannerAd.class) {
            if (instance == null) {
                instance = new TopBannerAd();
            }
            topBannerAd = instance;
        }
        return topBannerAd;
    }

    @Override
    public void destroy(Activity activity) {
        // Dropping the singleton after teardown lets the next getInstance start from an empty
        // banner.
        super.destroy(activity);
        instance = null;
    }

    @Override
    protected AdCallbackWrapper createAdView(Context context, AdViewListener adViewListener) {
        return AdConfig.addTipsCardAds(context, new AdCallbackWrapper(adViewListener));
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
