// Stand-in for the ad SDK's interstitial ad listener.
package listeners;

import android.content.Context;

import app.params.AdInfo;
import app.params.TextValue;

public interface AdEventListener {
    void onAdLoaded(Context context, AdInfo adInfo);

    void onAdFailed(TextValue reason);

    void onAdClicked(Context context, AdInfo adInfo);

    void onAdClosed(Context context);
}
