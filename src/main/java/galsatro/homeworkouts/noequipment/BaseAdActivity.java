/*
 * Base activity that wraps each screen's context for locale handling, records the creation time
 * and screen name, and drives one banner ad through the lifecycle. On resume, screens other than
 * MainActivity call loadAd. loadAd creates an AdManager only when ads are enabled, an ad_layout
 * container exists, a stored boolean preference is false and no manager exists yet. The loaded
 * banner view replaces the container's contents. The manager is paused in onPause, resumed in
 * onResume, and unbound and dropped in onDestroy.
 */
package galsatro.homeworkouts.noequipment;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;

import adcallback.AdCallback;
import app.params.AdInfo;
import app.params.TextValue;
import loaders.AdManager;
import request.AdCallbackWrapper;
import app.measure.AnalyticsLogger;
import locale.ActivityHelper;
import app.settings.AppState;
import app.settings.SettingsStore;
import app.strings.StringDecryptor;

import galsatro.homeworkouts.noequipment.utils.AdConfig;
import galsatro.homeworkouts.noequipment.utils.DebugLogger;
import galsatro.homeworkouts.workoutathome.musclebuilding.R;

public abstract class BaseAdActivity extends AppCompatActivity {
    /**
     * Subclasses can set this to false before onResume to make loadAd return at once.
     */
    protected boolean adEnabled = true;
    protected LinearLayout adContainer;
    protected AdManager adManager;
    public long createdAt = 0;
    public boolean active = true;

    @Override
    protected void attachBaseContext(Context base) {
        // The wrapped context replaces the base before super is called, so everything the activity
        // later reads from its base context goes through the wrapped one.
        base = ActivityHelper.wrapContext(base);
        super.attachBaseContext(base);
    }

    protected String getScreenName(){
        return getClass().getSimpleName();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        createdAt = System.currentTimeMillis();
        ActivityHelper.applyLocale(this);

        try {
            // Each onCreate overwrites the session key with this activity's class name; a failure
            // is only printed so creation continues.
            AppState.getInstance().sessionKey = getClass().getSimpleName();
        }catch (Exception e){
            e.printStackTrace();
        }
        DebugLogger.getInstance().log(getScreenName() + StringDecryptor.decode("", ""));
    }

    @Override
    protected void onDestroy() {
        // Unbinding before super.onDestroy and then clearing the field means later null checks
        // skip the manager.
        if (adManager != null){
            adManager.unbind(this);
            adManager = null;
        }
        super.onDestroy();
        DebugLogger.getInstance().log(getScreenName() + StringDecryptor.decode("", ""));
    }

    @Override
    protected void onPause() {
        super.onPause();

        if (adManager != null){
            adManager.pause();
        }
        DebugLogger.getInstance().log(getScreenName() + StringDecryptor.decode("", ""));
    }

    @Override
    protected void onResume() {
        try {
            super.onResume();
        }catch (Exception e){
            e.printStackTrace();
        }
        // MainActivity does not load here. For every other screen, repeated resumes do not reload,
        // because loadAd creates a manager only when none exists.
        if (!(this instanceof MainActivity)) {
            loadAd();
        }
        if (adManager != null){
            adManager.resume();
        }
        DebugLogger.getInstance().log(getScreenName() + StringDecryptor.decode("", ""));
    }

    @Override
    protected void onStart() {
        super.onStart();
        try {
            // Errors as well as exceptions are caught, so a failure inside logScreen does not
            // propagate out of onStart.
            AnalyticsLogger.logScreen(this, getScreenName());
        } catch (Exception e) {
            e.printStackTrace();
        } catch (Error error){
            error.printStackTrace();
        }
    }

    public void loadAd() {
        if (!adEnabled) return;
        // The container is looked up on each call, so this works only after the subclass has set a
        // content view that holds ad_layout.
        adContainer = findViewById(R.id.ad_layout);
        if (adContainer == null) return;
        if (SettingsStore.getBooleanPref(this, StringDecryptor.decode("", ""), false)) return;

        if (adManager == null){
            AdCallbackWrapper callback = new AdCallbackWrapper(new AdCallback() {
                @Override
                public void onAdText(TextValue textValue) {

                }

                @Override
                public void onAdLoaded(Context context, View view, AdInfo adInfo) {
                    // The banner replaces whatever the container held; a null view or a cleared
                    // container field leaves the layout untouched.
                    if (view != null && adContainer != null) {
                        adContainer.removeAllViews();
                        adContainer.addView(view);
                    }
                }

                @Override
                public void onAdClosed(Context context, AdInfo adInfo) {

                }
            });
            adManager = new AdManager();
            adManager.load(this, AdConfig.addBannerAds(this, callback));
        }
    }
}
