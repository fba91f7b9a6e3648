// Stand-in for the ad SDK's banner/native ad listener.
package listeners;

import android.content.Context;
import android.view.View;

import app.params.AdInfo;
import app.params.TextValue;

public interface AdViewListener {
    void onAdLoaded(Context context, View view, AdInfo adInfo);

    void onAdFailed(TextValue reason);

    void onAdClicked(Context context, AdInfo adInfo);
}
