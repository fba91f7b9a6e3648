/*
 * Base for fragments redrawn by a repeating timer. startTimer schedules a TimerTask on a
 * background Timer thread, each tick posts message 5 to a Handler, and the Handler calls
 * refreshView on its own thread to invalidate progressView unless suspended. The tick is 30 ms
 * when a cached flag equals 1 and 100 ms otherwise. onAttach stores the activity and applies its
 * locale, onDestroy cancels the timer, and subclasses supply onTimeUp.
 */
package app.evtatro;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

import app.settings.SettingsStore;
import locale.ActivityHelper;
import app.strings.StringDecryptor;
import app.ui.widgets.CircleProgressView;

import java.util.Timer;
import java.util.TimerTask;

public abstract class TimedFragment extends BaseFragment {

    protected Activity activity;
    protected CircleProgressView progressView;
    protected Timer timer;
    protected boolean running = false;

    protected boolean suspended = false;

    @Override
    public void onDestroy() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }

        super.onDestroy();
    }

    /**
     * Created with no Looper argument, so it binds to the thread constructing the fragment and
     * moves each tick off the Timer thread before views are touched.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 5:
                    refreshView();
                    break;
                default:
                    break;
            }
        }
    };

    public abstract void onTimeUp();


    public void startTimer() {
        // A detached fragment gets no timer, since getActivity below would be null.
        if (!isAdded()) {
            return;
        }

        // A cancelled Timer cannot be scheduled again, so any existing one is discarded and
        // replaced.
        if (timer == null) {
            timer = new Timer();
        } else {
            timer.cancel();
            timer = new Timer();
        }

        int speedUp = SettingsStore.getCacheInt(getActivity(), StringDecryptor.decode("", ""), 0);

        int timeInterval = 100;
        if (speedUp == 1) {
            timeInterval = 30;
        } else {
            timeInterval = 100;
        }

        // Delay 0 makes the first refresh fire immediately.
        timer.schedule(new RefreshTask(), 0, timeInterval);
    }

    public void stopTimer() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    public class RefreshTask extends TimerTask {

        @Override
        public void run() {
            handler.sendEmptyMessage(5);
        }
    }

    public void refreshView() {
        // Setting suspended skips redraws while the timer keeps ticking.
        if (progressView != null && !suspended) {
            progressView.invalidate();
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = activity;
        if (this.activity != null) {
            ActivityHelper.applyLocale(this.activity);
        }
    }
}
