/*
 * Shows a full-screen, non-cancellable loading dialog that plays a looping Lottie animation and
 * reports a timeout. onCreate starts a main-thread timer of timeoutMillis. If the dialog is still
 * showing when the timer fires, the LoadingCallback set through setListener gets onTimeout, and a
 * second timer dismisses the dialog one second later.
 */
package app.update;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.airbnb.lottie.LottieAnimationView;

import galsatro.homeworkouts.workoutathome.musclebuilding.R;

public class LoadingDialog extends Dialog {
    private int timeoutMillis;

    /**
     * Fires one second after being scheduled and only dismisses if the dialog is still showing, so
     * an earlier dismissal makes it a no-op.
     */
    private void scheduleAutoDismiss() {
        Handler auto = new Handler(Looper.getMainLooper());
        auto.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (isShowing()) {
                    dismiss();
                }
            }
        }, 1000);
    }

    private LoadingCallback listener;

    public void setListener(LoadingCallback listener) {
        this.listener = listener;
    }

    /**
     * timeout, in milliseconds, becomes the delay used in onCreate. Back presses and outside taps
     * cannot close the dialog.
     */
    public LoadingDialog(Context context, int timeout, LoadingDialogHost callback) {
        super(context, R.style.LoadingDialogTheme);
        this.timeoutMillis = 1000;
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        this.timeoutMillis = timeout;
    }

    @Override
    public synchronized void dismiss() {
        try {
            super.dismiss();
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_loading);
        LottieAnimationView lottieView = findViewById(R.id.loading_animation);
        if (lottieView != null) {
            lottieView.setAnimation("ad_full_loading.json");
            lottieView.loop(true);
        }

        // Hẹn giờ timeout
        Handler timeoutHandler = new Handler(Looper.getMainLooper());
        // The isShowing check skips the callback when the dialog closed before the timeout. The
        // posted runnable itself is never removed.
        Runnable fallback = new Runnable() {
            @Override
            public void run() {
                if (isShowing()) {
                    if (listener != null) {
                        listener.onTimeout();
                    }
                    scheduleAutoDismiss(); // auto đóng sau 1s
                }
            }
        };
        timeoutHandler.postDelayed(fallback, timeoutMillis);
    }

    @Override
    protected void onStart() {
        try {
            // A transparent background and a -1 by -1 layout (MATCH_PARENT both ways) make the
            // window fill the screen behind the animation.
            getWindow().setBackgroundDrawable(new ColorDrawable(0));
            getWindow().setLayout(-1, -1);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void show() {
        super.show();
    }

    public interface LoadingCallback {
        void onTimeout();
    }
}
