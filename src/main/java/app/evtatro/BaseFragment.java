/*
 * Ties a banner ad's life to a fragment. loadAd builds a callback that puts a loaded ad view into
 * the layout's ad container. initAd then creates a single AdManager for it, unless a stored flag,
 * a missing view or a missing ad container stops it. The fragment's onPause, onResume and
 * onDestroy forward to that manager, and onDestroy releases it. Each lifecycle step logs under the
 * subclass's getLogTag.
 */
package app.evtatro;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;

import galsatro.homeworkouts.noequipment.utils.AdConfig;
import galsatro.homeworkouts.workoutathome.musclebuilding.R;
import app.strings.StringDecryptor;
import galsatro.homeworkouts.noequipment.utils.DebugLogger;
import app.params.AdInfo;
import app.request.Tag;
import app.storage.AppPrefs;
import app.settings.AppState;
import loaders.AdManager;
import sa.AdCallback;
import request.AdCallbackWrapper;

public abstract class BaseFragment extends Fragment {
    protected AdManager adLoader;
    protected LinearLayout adLayout;

    @Override
    public void onDestroy() {
        Log.e(StringDecryptor.decode("", ""), StringDecryptor.decode("", ""));
        // The manager is destroyed and dropped, so a later initAd on this instance would create a
        // new one.
        if (adLoader != null) {
            adLoader.destroy(getActivity());
            adLoader = null;
        }
        super.onDestroy();
        DebugLogger.getInstance().log(getLogTag() + StringDecryptor.decode("", ""));
    }

    protected abstract String getLogTag();

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onPause() {
        if (adLoader != null) {
            adLoader.pause();
        }
        super.onPause();
        DebugLogger.getInstance().log(getLogTag() + StringDecryptor.decode("", ""));
    }

    @Override
    public void onResume() {
        if (adLoader != null) {
            adLoader.resume();
        }
        super.onResume();
        DebugLogger.getInstance().log(getLogTag() + StringDecryptor.decode("", ""));
    }

    @Override
    public void onStop() {
        Log.e(StringDecryptor.decode("", ""), StringDecryptor.decode("", ""));
        super.onStop();
    }

    public void loadAd(Activity activity, View contentView) {
        AdCallbackWrapper cfg = new AdCallbackWrapper(new AdCallback() {
            @Override
            public void onLoaded(Context context, View adView, AdInfo adItem) {
                DebugLogger.getInstance().log(StringDecryptor.decode("", ""));
                // adLayout was set by initAd before the load began; earlier children are removed
                // so only one ad view shows.
                if (adView != null) {
                    adLayout.setVisibility(View.VISIBLE);
                    adLayout.removeAllViews();
                    adLayout.addView(adView);
                }
            }

            @Override
            public void onFailed(Tag error) {
                DebugLogger.getInstance().log(StringDecryptor.decode("", "") + error);
            }

            @Override
            public void onClosed() {
            }

            @Override
            public void onClick(Context context, AdInfo adItem) {
            }
        });
        // The config returned here, not the one built above, is what reaches the manager.
        cfg = AdConfig.addBannerAds(activity, cfg);
        initAd(activity, contentView, cfg);
    }

    public void initAd(Activity activity, View contentView, AdCallbackWrapper config) {
        if (activity == null || contentView == null) return;
        // A true value under this stored flag skips ads entirely, before any view lookup.
        if (AppPrefs.getBoolean(activity, StringDecryptor.decode("", ""), false)) return;
        adLayout = contentView.findViewById(R.id.ad_layout);
        if (adLayout == null) {
            return;
        }
        // Only the first call creates and loads a manager; later calls leave the existing one in
        // place and load nothing.
        if (adLoader == null) {
            adLoader = new AdManager();
            adLoader.load(getActivity(), config);
        }
    }

    public boolean isNotAdded() {
        return !isAdded() || getActivity() == null;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        DebugLogger.getInstance().log(getLogTag() + StringDecryptor.decode("", ""));
        try {
            // The running fragment's simple class name is stored as the app's current session key;
            // any failure is only printed.
            AppState.getInstance().sessionKey = getClass().getSimpleName();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
