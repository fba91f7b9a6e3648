// Stand-in for the ad SDK's banner listener as the fragments' banner uses it.
package sa;

import android.content.Context;
import android.view.View;

import app.params.AdInfo;
import app.request.Tag;

public interface AdCallback {
    void onLoaded(Context context, View view, AdInfo adInfo);

    void onFailed(Tag error);

    void onClosed();

    void onClick(Context context, AdInfo adInfo);
}
