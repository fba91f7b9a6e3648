/*
 * Drives periodic redraws of a countdown progress view. A java.util.Timer fires RefreshTask every
 * 100 ms, or every 30 ms when a cached setting equals 1. The task posts message 5 to a Handler
 * bound to the thread that created the fragment, so invalidate runs on that thread rather than on
 * the timer thread. Subclasses provide initViews and assign countdownView.
 */
package adui;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

import java.util.Timer;
import java.util.TimerTask;

import app.storage.AppPrefs;
import app.strings.StringDecryptor;
import app.evtatro.BaseFragment;
import locale.ActivityHelper;
import app.ui.widgets.CircleProgressView;

public abstract  class TimedRefreshFragment extends BaseFragment
{
    protected Timer refreshTimer;
    protected CircleProgressView countdownView;
    protected boolean isAnimating = false;
    protected boolean isPaused = false;
    protected Activity activity;

    /**
     * Other message codes are ignored.
     */
    private Handler refreshHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            if(msg.what == 5) {
                refreshView();
            }
        }
    };

    @Override
    public void onDestroy() {
        if(refreshTimer != null){
            refreshTimer.cancel();
            refreshTimer = null;
        }
        super.onDestroy();
    }

    public void startRefreshTimer() {
        if (!isAdded()) {
            return;
        }
        int ms = 100;
        if (refreshTimer == null) {
            refreshTimer = new Timer();
        } else {
            // A cancelled Timer cannot be rescheduled, so a new one is made. Cancelling first
            // stops the old one from firing alongside it.
            refreshTimer.cancel();
            refreshTimer = new Timer();
        }

        int level = AppPrefs.getCacheInt(getActivity(), StringDecryptor.decode("", ""), 0);

        if (level == 1) {
            ms = 30;
        }

        // Starts immediately with no delay, then repeats at a fixed interval.
        refreshTimer.schedule(new RefreshTask(), 0, ms);
    }

    public void stopRefreshTimer() {
        if(refreshTimer != null){
            refreshTimer.cancel();
            refreshTimer = null;
        }
    }

    public void refreshView(){
        // While paused the timer keeps running, but no redraw is requested.
        if(countdownView != null && !isPaused){
            countdownView.invalidate();
        }
    }

    public abstract void initViews();


    public class RefreshTask extends TimerTask {

        @Override
        public void run() {
            refreshHandler.sendEmptyMessage(5);
        }
    }

    /**
     * Stores the activity and applies the app locale to it before any views are built.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = activity;
        if(activity != null){
            ActivityHelper.applyLocale(activity);
        }
    }
}
