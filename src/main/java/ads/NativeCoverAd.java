/*
 * A singleton banner built from AdConfig.addCardAds, with a width check on the two-argument load
 * and a helper that restyles the cover image in either stored view.
 */
package ads;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import galsatro.homeworkouts.noequipment.utils.AdConfig;
import galsatro.homeworkouts.workoutathome.musclebuilding.R;

import listeners.AdViewListener;

import request.AdCallbackWrapper;

public class NativeCoverAd extends AbstractBannerAd {
    private static NativeCoverAd instance;

    public static synchronized NativeCoverAd getInstance() {
        NativeCoverAd nativeCoverAd;
        synchronized (NativeCoverAd.class) {
            if (instance == null) {
                instance = new NativeCoverAd();
            }
            nativeCoverAd = instance;
        }
        return nativeCoverAd;
    }

    /**
     * Sets the image with id ad_cover_imageview to the ad_cover_height dimension, truncated from
     * float pixels to int, and center-crops it. Views without that image are left alone, and any
     * exception, such as missing layout params, is printed and ignored.
     */
    private void applyCoverStyle(View view) {
        if (view != null) {
            try {
                ImageView imageView = view.findViewById(R.id.ad_cover_imageview);
                if (imageView != null) {
                    imageView.getLayoutParams().height = (int) view.getResources().getDimension(R.dimen.ad_cover_height);
                    imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void destroy(Activity activity) {
        super.destroy(activity);
        instance = null;
    }

    @Override
    protected AdCallbackWrapper createAdView(Context context, AdViewListener adViewListener) {
        return AdConfig.addCardAds(context, new AdCallbackWrapper(adViewListener));
    }

    @Override
    public synchronized void loadBanner(Activity activity, ViewGroup viewGroup) {
        if (activity.getResources().getDisplayMetrics().widthPixels < 480) {
            return;
        }
        super.loadBanner(activity, viewGroup);
    }

    /**
     * Either slot may be null, which applyCoverStyle skips.
     */
    public void refreshCovers() {
        applyCoverStyle(this.primaryContainer);
        applyCoverStyle(this.secondaryContainer);
    }
}
