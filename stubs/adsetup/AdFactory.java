// Stand-in for the ad SDK's provider factory. The stand-in SDK has no ad providers,
// so every list is empty, whatever the (possibly null) config says.
package adsetup;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class AdFactory {
    private static List<Object> none() {
        return new ArrayList<>();
    }

    public static List<Object> createBannerAds(Context context, int type, int layoutId, String config) {
        return none();
    }

    public static List<Object> createAdaptiveBannerAds(Context context, int type, int layoutId, String config, float ratio) {
        return none();
    }

    public static List<Object> createCardAds(Context context, int layoutId, String config) {
        return none();
    }

    public static List<Object> createInterstitialAds(Context context, String config) {
        return none();
    }

    public static List<Object> createInterstitialAdsAlt(Context context, String config) {
        return none();
    }

    public static List<Object> createTipsCardAds(Context context, int layoutId, String config) {
        return none();
    }

    public static List<Object> createTipsCardAdsAlt(Context context, int layoutId, String config) {
        return none();
    }
}
