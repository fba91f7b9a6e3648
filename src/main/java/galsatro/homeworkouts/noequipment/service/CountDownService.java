/*
 * Each start drops any pending tick and posts a new one a second later, so repeated starts never
 * run two countdowns. A tick decrements the cached seconds left and writes them back, beeps on the
 * last three seconds if the countdown sound is on, and either posts itself again or, at 0 or
 * below, broadcasts COMMAND_END_PHASE and stops.
 */
package galsatro.homeworkouts.noequipment.service;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import app.settings.SettingsStore;
import galsatro.homeworkouts.noequipment.ExerciseActivity;
import galsatro.homeworkouts.noequipment.utils.SoundEffectPlayer;

/**
 * Counts the running phase of the workout down, once a second, in the workout cache where the screens
 * read the seconds left; at 0 it tells ExerciseActivity that the phase is over and stops. Started again it
 * goes on from the seconds the cache holds.
 */
public class CountDownService extends Service {
    private final Handler handler = new Handler(Looper.getMainLooper());

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            // A missing value reads as 0, so the tick gives -1 and ends the phase at once.
            // Example: 4 left becomes 3, which beeps and ticks again; 1 becomes 0 and ends.
            int left = SettingsStore.getCacheInt(CountDownService.this, ExerciseActivity.KEY_PHASE_LEFT, 0) - 1;
            SettingsStore.putCacheInt(CountDownService.this, ExerciseActivity.KEY_PHASE_LEFT, left);
            if (left > 0) {
                if (left <= 3 && SettingsStore.isCountdownSoundOn(CountDownService.this)) {
                    SoundEffectPlayer.getInstance(CountDownService.this).play(CountDownService.this, 5);
                }
                handler.postDelayed(this, 1000);
            } else {
                sendBroadcast(new Intent(ExerciseActivity.ACTION_CONTROL)
                        .putExtra(ExerciseActivity.EXTRA_COMMAND, ExerciseActivity.COMMAND_END_PHASE));
                stopSelf();
            }
        }
    };

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        handler.removeCallbacks(tick);
        handler.postDelayed(tick, 1000);
        // START_NOT_STICKY: if the system kills the service it is not restarted.
        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        // Removes the pending tick so no count runs after the service is gone.
        handler.removeCallbacks(tick);
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
