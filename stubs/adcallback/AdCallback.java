// Stand-in for the ad SDK's banner listener as the activities' banner uses it.
package adcallback;

import android.content.Context;
import android.view.View;

import app.params.AdInfo;
import app.params.TextValue;

public interface AdCallback {
    void onAdText(TextValue text);

    void onAdLoaded(Context context, View view, AdInfo adInfo);

    void onAdClosed(Context context, AdInfo adInfo);
}
