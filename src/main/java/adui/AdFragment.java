package adui;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;

import galsatro.homeworkouts.noequipment.utils.AdFactory;
import galsatro.homeworkouts.noequipment.utils.AnalyticsHelper;
import galsatro.homeworkouts.workoutathome.musclebuilding.R;
import app.strings.StringDecryptor;
import nb.DebugLog;
import app.request.AdInfo;
import app.request.Tag;
import app.storage.AppPrefs;
import app.storage.AppState;
import ra.AdLoader;
import sa.AdCallback;
import y3.AdConfig;

public abstract class AdFragment extends Fragment {
    protected AdLoader adLoader;
    protected LinearLayout adLayout;

    @Override
    public void B0() {
        Log.e(StringDecryptor.decode("", ""), StringDecryptor.decode("", ""));
        if (adLoader != null) {
            adLoader.destroy(t());
            adLoader = null;
        }
        super.B0();
        AnalyticsHelper.getInstance().logEvent(getLogTag() + StringDecryptor.decode("", ""));
    }

    protected abstract String getLogTag();

    @Override
    public void D0() {
        super.D0();
    }

    @Override
    public void M0() {
        if (adLoader != null) {
            adLoader.pause();
        }
        super.M0();
        AnalyticsHelper.getInstance().logEvent(getLogTag() + StringDecryptor.decode("", ""));
    }

    @Override
    public void R0() {
        if (adLoader != null) {
            adLoader.resume();
        }
        super.R0();
        AnalyticsHelper.getInstance().logEvent(getLogTag() + StringDecryptor.decode("", ""));
    }

    @Override
    public void U0() {
        Log.e(StringDecryptor.decode("", ""), StringDecryptor.decode("", ""));
        super.U0();
    }

    public void loadAd(Activity activity, View contentView) {
        AdConfig cfg = new AdConfig(new AdCallback() {
            @Override
            public void onLoaded(Context context, View adView, AdInfo adItem) {
                DebugLog.log(StringDecryptor.decode("", ""));
                if (adView != null) {
                    adLayout.setVisibility(View.VISIBLE);
                    adLayout.removeAllViews();
                    adLayout.addView(adView);
                }
            }

            @Override
            public void onFailed(Tag error) {
                DebugLog.log(StringDecryptor.decode("", "") + error);
            }

            @Override
            public void onClosed() {
            }

            @Override
            public void onClick(Context context, AdInfo adItem) {
            }
        });
        cfg = AdFactory.createConfig(activity, cfg);
        initAd(activity, contentView, cfg);
    }

    public void initAd(Activity activity, View contentView, AdConfig config) {
        if (activity == null || contentView == null) return;
        if (AppPrefs.getBoolean2(activity, StringDecryptor.decode("", ""), false)) return;
        adLayout = contentView.findViewById(R.id.ad_layout);
        if (adLayout == null) {
            return;
        }
        if (adLoader == null) {
            adLoader = new AdLoader();
            adLoader.load(t(), config);
        }
    }

    public boolean isAdUnavailable() {
        return !h0() || t() == null;
    }

    @Override
    public void w0(Bundle savedInstanceState) {
        super.w0(savedInstanceState);
        AnalyticsHelper.getInstance().logEvent(getLogTag() + StringDecryptor.decode("", ""));
        try {
            AppState.getInstance().accessKey = getClass().getSimpleName();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
