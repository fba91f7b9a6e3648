/*
 * Holds static state shared by the interstitial classes, plus one entry point that shows whichever
 * ad is ready.
 */
package ads;

import android.app.Activity;

public class AdShowHelper {
    /**
     * Written whenever either kind of ad is shown; AbstractInterstitialAd.show measures its poll
     * interval from it.
     */
    public static long lastShownTime;
    public static boolean isEnabled;

    /**
     * Does nothing unless isEnabled is set. It prefers the AdFrequencyManager ad when that ad is
     * loaded and fresh, clearing its dismiss listener first so that closing it fires no callback,
     * and otherwise shows InterstitialAd if it is loaded.
     */
    public static void showAdIfNeeded(Activity activity) {
        if (!isEnabled) {
            return;
        }
        if (AdFrequencyManager.getInstance().isLoadedAndFresh(activity)) {
            AdFrequencyManager.getInstance().setDismissListener(null);
            AdFrequencyManager.getInstance().showAd(activity, new AbstractInterstitialAd.AdResultCallback() {
                @Override
                public final void onResult(boolean shown) {
                    AdShowHelper.onFrequencyAdResult(shown);
                }
            });
        } else if (InterstitialAd.getInstance().isLoaded()) {
            InterstitialAd.getInstance().show(activity, new AbstractInterstitialAd.AdResultCallback() {
                @Override
                public final void onResult(boolean shown) {
                    AdShowHelper.onInterstitialResult(shown);
                }
            });
        }
    }

    // The result of the shown ad is not used here
    private static void onFrequencyAdResult(boolean shown) {
    }

    // The result of the shown ad is not used here
    private static void onInterstitialResult(boolean shown) {
    }
}
