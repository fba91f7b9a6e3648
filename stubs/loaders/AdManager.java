// Stand-in for the ad SDK's ad loader (banners and interstitials). It loads and shows no ad.
package loaders;

import android.app.Activity;

import request.AdCallbackWrapper;

public class AdManager {
    public interface ResultCallback {
        void onResult(boolean shown);
    }

    public void load(Activity activity, AdCallbackWrapper request) {
    }

    public void destroy(Activity activity) {
    }

    public void unbind(Activity activity) {
    }

    public void pause() {
    }

    public void resume() {
    }

    public boolean isLoaded() {
        return false;
    }

    public void show(Activity activity, ResultCallback callback) {
        if (callback != null) callback.onResult(false);
    }
}
