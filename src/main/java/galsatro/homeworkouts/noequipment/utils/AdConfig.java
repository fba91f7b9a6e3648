/*
 * Holds ad provider tables and config strings for card, banner and interstitial slots, and hands
 * each slot's config to AdFactory to build ads that are added to a caller's AdCallbackWrapper.
 * Each provider array lines up index for index with its config array and its flag array. The three
 * config strings start as "[]", which the getters turn into null, so the factory gets null until
 * other code assigns them. Each add method returns the same wrapper it was given, so calls can be
 * chained.
 */
package galsatro.homeworkouts.noequipment.utils;

import android.content.Context;
import android.util.Log;

import galsatro.homeworkouts.workoutathome.musclebuilding.R;
import adsetup.AdFactory;
import request.AdCallbackWrapper;

public class AdConfig {
    /**
     * Index i here matches index i in cardProviderConfigs and cardProviderFlags.
     */
    public static final String[] cardProviders = {"Admob", "self"};
    /**
     * Each entry is a fragment of quoted, comma-separated codes for the provider at the same
     * index.
     */
    public static final String[] cardProviderConfigs = {
            // Admob
            "\"a-n-h\",\"a-n-m\",\"a-n-r\"",
            // self
            "\"s\""
    };
    /**
     * Mutable per-provider switches, each false as declared, kept in cardProviders order.
     */
    public static boolean[] cardProviderFlags = {
            // Admob
            false,
            // Self
            false
    };
    /**
     * Public and mutable; getCardConfig maps exactly "[]" to null.
     */
    public static String cardConfig = "[]";

    /**
     * Three providers, so bannerProviderConfigs and bannerProviderFlags must also have three
     * entries in this order.
     */
    public static final String[] bannerProviders = {"Admob native",
            "Admob adaptive", "self"};
    public static final String[] bannerProviderConfigs = {
            // Admob native
            "\"a-n-h\",\"a-n-m\",\"a-n-r\"",
            // Admob adaptive
            "\"a-b-h\",\"a-b-r\"",
            // self
            "\"s\""
    };
    public static boolean[] bannerProviderFlags = {
            // Admob native
            false,
            // Admob adaptive
            false,
            // Self
            false
    };
    public static String bannerConfig = "[]";

    /**
     * A single provider, matched by one config entry and one flag.
     */
    public static final String[] interstitialProviders = {"Admob"};
    public static final String[] interstitialProviderConfigs = {
            // Admob
            "\"a-i-h\",\"a-i-m\",\"a-i-r\""
    };
    public static boolean[] interstitialProviderFlags = {
            // Admob
            false
    };
    public static String interstitialConfig = "[]";

    /**
     * Compares the whole string to "[]", so only that exact text means no config; any other value,
     * even "[ ]", is logged at error level and returned unchanged.
     */
    public static String getBannerConfig() {
        if (!"[]".equals(bannerConfig)) {
            Log.e("Ads", "DEBUG BANNER ADS CONFIG=" + bannerConfig);

            return bannerConfig;
        } else {
            return null;
        }
    }

    public static String getCardConfig() {
        if (!"[]".equals(cardConfig)) {
            Log.e("Ads", "DEBUG CARD ADS CONFIG=" + cardConfig);

            return cardConfig;
        } else {
            return null;
        }
    }

    public static String getInterstitialConfig() {
        if (!"[]".equals(interstitialConfig)) {
            Log.e("Ads", "DEBUG INTERSTITIAL ADS CONFIG=" + interstitialConfig);

            return interstitialConfig;
        } else {
            return null;
        }
    }

    /**
     * Shares getBannerConfig with addAdaptiveBannerAds, so both banner kinds read one config
     * string, and both pass 0 and the same native banner layout.
     */
    public static AdCallbackWrapper addBannerAds(Context context,
                                                 AdCallbackWrapper callback) {
        callback.addAll(AdFactory.createBannerAds(context, 0,
                R.layout.ad_native_banner_facebook, getBannerConfig()));
        return callback;
    }

    public static AdCallbackWrapper addAdaptiveBannerAds(Context context,
                                                         AdCallbackWrapper callback) {
        callback.addAll(AdFactory.createAdaptiveBannerAds(context, 0,
                R.layout.ad_native_banner_facebook, getBannerConfig(), -1f));
        return callback;
    }

    /**
     * Card ads and both tips-card methods read the same getCardConfig value but use different
     * layouts.
     */
    public static AdCallbackWrapper addCardAds(Context context,
                                               AdCallbackWrapper callback) {
        callback.addAll(AdFactory.createCardAds(context,
                R.layout.ad_native_card_exercise, getCardConfig()));
        return callback;
    }

    /**
     * Both interstitial methods read the same getInterstitialConfig value and differ only in the
     * factory call.
     */
    public static AdCallbackWrapper addInterstitialAds(Context context,
                                                       AdCallbackWrapper callback) {
        callback.addAll(AdFactory.createInterstitialAds(context, getInterstitialConfig()));
        return callback;
    }

    public static AdCallbackWrapper addInterstitialAdsAlt(Context context,
                                                          AdCallbackWrapper callback) {
        callback.addAll(AdFactory.createInterstitialAdsAlt(context, getInterstitialConfig()));
        return callback;
    }

    public static AdCallbackWrapper addTipsCardAds(Context context,
                                                   AdCallbackWrapper callback) {
        callback.addAll(AdFactory.createTipsCardAds(context,
                R.layout.layout_ad_tips_char, getCardConfig()));
        return callback;
    }

    public static AdCallbackWrapper addTipsCardAdsAlt(Context context,
                                                      AdCallbackWrapper callback) {
        callback.addAll(AdFactory.createTipsCardAdsAlt(context,
                R.layout.layout_ad_tips_char, getCardConfig()));
        return callback;
    }
}
