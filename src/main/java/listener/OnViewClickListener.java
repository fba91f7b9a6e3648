/*
 * Debounces taps. onClick is final and calls the subclass's onViewClick only when at least 600 ms
 * of elapsedRealtime have passed since the last accepted tap; rejected taps do not restart the
 * window.
 */
package listener;

import android.os.SystemClock;
import android.view.View;

/** A click listener that lets one click through per interval: taps that follow it within the interval are dropped. */
public abstract class OnViewClickListener implements View.OnClickListener {
    private static final long MIN_INTERVAL_MS = 600;
    /**
     * Starting at minus the interval lets the very first click pass: with the clock at 0, 0 -
     * (-600) is 600, which is not below 600.
     */
    private long lastClickTime = -MIN_INTERVAL_MS;

    @Override
    public final void onClick(View view) {
        long now = SystemClock.elapsedRealtime();
        if (now - lastClickTime < MIN_INTERVAL_MS) {
            return;
        }
        lastClickTime = now;
        onViewClick(view);
    }

    public abstract void onViewClick(View view);
}
