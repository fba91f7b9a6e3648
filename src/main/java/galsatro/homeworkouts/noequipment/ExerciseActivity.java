/*
 * A run moves through startPhase, the CountDownService broadcast, endPhase, advance, and then
 * either startPhase again or finishWorkout and saveWorkout. The phase, index and round fields
 * track where the run is, and the AppConfig singleton holds the Workout being built and the
 * WorkoutLog of the current exercise. The screens and the service share state only through
 * SettingsStore cache keys. setPaused opens and closes TimeRange pauses. onCreate must register
 * the receiver and create the Workout before the first phase starts.
 */
package galsatro.homeworkouts.noequipment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.zj.lib.tts.TtsHelper;
import com.zj.lib.tts.TtsUtils;

import java.util.List;

import adui.ExerciseInfoFragment;
import app.dialog.ExitDialogFragment;
import app.evtatro.EvtaTroFragment;
import app.evtatro.ExerciseFragment;
import app.evtatro.ExerciseTimerFragment;
import app.evtatro.ReadyFragment;
import app.evtatro.RestFragment;
import app.evtatro.TimedFragment;
import app.evtatro.WeightTrackerFragment;
import app.reminder.ReminderNotifier;
import app.settings.AppConfig;
import app.settings.DateUtils;
import app.settings.RecordDao;
import app.settings.SettingsStore;
import app.strings.StringDecryptor;
import exercise.ExerciseInfo;
import galsatro.homeworkouts.noequipment.service.CountDownService;
import galsatro.homeworkouts.noequipment.utils.ExerciseCache;
import galsatro.homeworkouts.noequipment.utils.ExerciseDataHelper;
import galsatro.homeworkouts.noequipment.utils.SoundEffectPlayer;
import galsatro.homeworkouts.workoutathome.musclebuilding.R;
import workout.ExerciseItem;
import workout.data.TimeRange;
import workout.data.Workout;
import workout.data.WorkoutHistory;
import workout.data.WorkoutLog;

/**
 * The workout run: ready, then each exercise with a rest before the next, round after round, then the
 * result. The pause screen and the how-to panel show over the running screen. CountDownService counts
 * the phase down; the screens read the run's state from the workout cache under their own keys.
 */
public class ExerciseActivity extends ToolbarActivity {
    /**
     * Only PHASE_EXERCISE is told apart in most branches. Ready and rest are handled alike, and
     * both lead to an exercise when they end.
     */
    private static final int PHASE_READY = 0;
    private static final int PHASE_EXERCISE = 1;
    private static final int PHASE_REST = 2;

    /** The broadcast that Ready and Rest send (skip) and the countdown sends (time up), as they build it. */
    public static final String ACTION_CONTROL = StringDecryptor.decode("", "");
    public static final String EXTRA_COMMAND = StringDecryptor.decode("", "");
    /** The command: end the running phase now. */
    public static final int COMMAND_END_PHASE = 16;

    /** Workout cache keys, as the screens read them: exercise index, exercise count, round, phase length, seconds left, +20 s used. */
    private static final String KEY_INDEX = StringDecryptor.decode("", "");
    private static final String KEY_COUNT = StringDecryptor.decode("", "");
    private static final String KEY_ROUND = StringDecryptor.decode("", "");
    private static final String KEY_PHASE_TOTAL = StringDecryptor.decode("", "");
    public static final String KEY_PHASE_LEFT = StringDecryptor.decode("", "");
    private static final String KEY_REST_TIME_ADDED = StringDecryptor.decode("", "");
    /** Keys of the totals as the report and the workouts tab read them, and of the finished workout as the result reads it. */
    private static final String KEY_TOTAL_WORKOUTS = StringDecryptor.decode("", "");
    private static final String KEY_TOTAL_TIME = StringDecryptor.decode("", "");
    private static final String KEY_RESULT_TIME = StringDecryptor.decode("", "");
    private static final String KEY_RESULT_COUNT = StringDecryptor.decode("", "");

    /**
     * Loaded once in onCreate. index points into this list and starts again at 0 each round.
     */
    private List<ExerciseItem> exercises;
    private int phase;
    /**
     * A 0-based position within the current round.
     */
    private int index;
    /**
     * A 0-based round number. The run lasts SettingsStore.getTaskRound rounds.
     */
    private int round;
    /**
     * True from a pause until the matching resume. It keeps setPaused from counting one pause
     * twice or resuming twice.
     */
    private boolean countdownPaused;
    /**
     * Set once finishWorkout runs. After that, back finishes at once and onStop shows no
     * notification.
     */
    private boolean finished;
    /**
     * The open pause. Its end is stamped on resume, and it joins the exercise log only when the
     * pause fell within an exercise.
     */
    private TimeRange pause;

    private final BroadcastReceiver controlReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Any other command, or an intent without the extra (read as 0), is ignored.
            if (intent.getIntExtra(EXTRA_COMMAND, 0) == COMMAND_END_PHASE) {
                endPhase();
            }
        }
    };

    @Override
    protected int getLayoutId() {
        return R.layout.activity_exercise;
    }

    @Override
    protected void setupToolbar() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        updateKeepScreenOn();
        // The receiver is registered before the first phase starts the countdown, so its first
        // broadcast cannot be missed. The not-exported flag exists only from API 33, so older
        // systems use the two-argument form.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(controlReceiver, new IntentFilter(ACTION_CONTROL), Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(controlReceiver, new IntentFilter(ACTION_CONTROL));
        }
        exercises = loadExercises();
        AppConfig config = AppConfig.getInstance(this);
        // while a workout runs the daily reminder holds back (ReminderNotifier.showReminder)
        config.enabled = true;
        // Each run gets a fresh Workout. advance adds to its sets and exerciseIds, and
        // finishWorkout stamps its endTime.
        config.workout = new Workout(null);
        config.workout.startTime = System.currentTimeMillis();
        config.workout.level = SettingsStore.getCurrentType(this);
        // The whole run's exercise time is the sum of the counts times the rounds. Counts of 30,
        // 30 and 20 over 2 rounds give 80 × 2 = 160.
        int exerciseTime = 0;
        for (ExerciseItem item : exercises) {
            exerciseTime += item.getCount();
        }
        SettingsStore.setTotalLeftExerciseTime(this, exerciseTime * SettingsStore.getTaskRound(this));
        startPhase(PHASE_READY);
    }

    /** The exercises of the chosen workout and level. */
    protected List<ExerciseItem> loadExercises() {
        return ExerciseDataHelper.getExerciseList(this, SettingsStore.getCurrentType(this), SettingsStore.getCurrentLevel(this));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // This removes the notification that onStop may have posted while the run was out of
        // sight.
        new ReminderNotifier(this).cancelNotice();
        FragmentManager fm = getSupportFragmentManager();
        // The run resumes only when neither the overlay nor the exit dialog is open. Coming back
        // to an open pause screen or dialog keeps the run paused.
        if (fm.findFragmentById(R.id.exercise_overlay) == null && fm.findFragmentByTag(ExitDialogFragment.TAG_EXIT) == null) {
            setPaused(false);
        }
    }

    /** While the run goes on out of sight, its notification tells the phase (1 rest or ready, 2 exercise, 3/4 the same paused). */
    @Override
    protected void onStop() {
        super.onStop();
        // An activity that is closing, or a run already at its result, gets no notification.
        if (isFinishing() || finished) {
            return;
        }
        int type;
        if (countdownPaused) {
            type = phase == PHASE_EXERCISE ? 4 : 3;
        } else {
            type = phase == PHASE_EXERCISE ? 2 : 1;
        }
        new ReminderNotifier(this).showWorkoutNotification(type, index);
    }

    @Override
    protected void onDestroy() {
        // The receiver goes first, so a late time-up broadcast cannot reach endPhase during
        // teardown. Clearing enabled lets the daily reminder show again.
        unregisterReceiver(controlReceiver);
        stopService(new Intent(this, CountDownService.class));
        AppConfig.getInstance(this).enabled = false;
        new ReminderNotifier(this).cancelNotice();
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // System back takes the same path as the toolbar, so it never ends an unfinished run
        // without the exit dialog.
        onBackClicked();
    }

    private void startPhase(int newPhase) {
        phase = newPhase;
        Fragment screen;
        int seconds;
        if (phase == PHASE_READY) {
            screen = new ReadyFragment();
            seconds = SettingsStore.getCountinTime(this);
        } else if (phase == PHASE_REST) {
            screen = new RestFragment();
            seconds = SettingsStore.getRestTime(this);
            // The flag is cleared at the start of every rest, so each rest begins with its extra
            // time unused.
            SettingsStore.putCacheBoolean(this, KEY_REST_TIME_ADDED, false);
        } else {
            screen = new ExerciseFragment();
            // seconds is the item's count even for an exercise that is not counted down. The cache
            // keys are written either way.
            seconds = exercises.get(index).getCount();
            AppConfig config = AppConfig.getInstance(this);
            // A new log starts each time an exercise phase starts. Going back with
            // previousExercise therefore drops the log of the exercise left.
            config.log = new WorkoutLog(null);
            config.log.startTime = System.currentTimeMillis();
            announceExercise();
        }
        // The keys are written before the screen is replaced, so the new screen reads this phase's
        // index, round and seconds, not the last phase's.
        SettingsStore.putCacheInt(this, KEY_INDEX, index);
        SettingsStore.putCacheInt(this, KEY_COUNT, exercises.size());
        SettingsStore.putCacheInt(this, KEY_ROUND, round);
        SettingsStore.putCacheInt(this, KEY_PHASE_TOTAL, seconds);
        SettingsStore.putCacheInt(this, KEY_PHASE_LEFT, seconds);
        countdownPaused = false;
        // A phase can change from the broadcast after the activity's state was saved, where a
        // plain commit would throw.
        getSupportFragmentManager().beginTransaction().replace(R.id.exercise_container, screen).commitAllowingStateLoss();
        // Without the service, an exercise that is not counted down waits until finishExercise or
        // nextExercise is called.
        if (isCountedDown()) {
            startService(new Intent(this, CountDownService.class));
        }
    }

    private void announceExercise() {
        if (SettingsStore.isSoundOn(this)) {
            SoundEffectPlayer.getInstance(this).play(this, 0);
        }
        // An exercise missing from the cache still gets the sound, but nothing is spoken.
        ExerciseInfo info = ExerciseCache.getInstance(this).exerciseMap.get(exercises.get(index).getId());
        if (info != null && !TtsHelper.getInstance().isVoiceMuted(this)) {
            TtsUtils.getInstance(this).speak(info.name);
        }
    }

    /** Ready and rest count down; an exercise only when its unit is time (as ExerciseFragment tells them apart). */
    private boolean isCountedDown() {
        if (phase != PHASE_EXERCISE) {
            return true;
        }
        ExerciseInfo info = ExerciseCache.getInstance(this).exerciseMap.get(exercises.get(index).getId());
        String unit = info == null ? null : info.category;
        // An exercise missing from the cache, or with an empty category, counts as not timed and
        // runs without the service.
        return !TextUtils.isEmpty(unit) && TextUtils.equals(StringDecryptor.decode("", ""), unit);
    }

    /** The running phase is over (its time is up, or skip): ready and rest lead to the exercise, an exercise is done. */
    private void endPhase() {
        // The service is stopped before the screen hears onTimeUp and before the next phase starts
        // it again.
        stopService(new Intent(this, CountDownService.class));
        Fragment screen = getSupportFragmentManager().findFragmentById(R.id.exercise_container);
        if (screen instanceof TimedFragment) {
            ((TimedFragment) screen).onTimeUp();
        }
        // Ending an exercise goes through finishExercise, so it is logged and a rest follows.
        // Ready and rest move straight to the exercise at the current index.
        if (phase == PHASE_EXERCISE) {
            finishExercise();
        } else {
            startPhase(PHASE_EXERCISE);
        }
    }

    /** The exercise is done: rest before the next one, or the result after the last one. */
    public void finishExercise() {
        advance(PHASE_REST);
    }

    /** On to the next exercise without the rest. */
    public void nextExercise() {
        advance(PHASE_EXERCISE);
    }

    /**
     * This stays within the current round and stops at the first exercise, so index 0 stays 0.
     * Nothing is logged for the exercise left, and the time-left total is unchanged.
     */
    public void previousExercise() {
        stopService(new Intent(this, CountDownService.class));
        index = Math.max(0, index - 1);
        startPhase(PHASE_EXERCISE);
    }

    private void advance(int nextPhase) {
        stopService(new Intent(this, CountDownService.class));
        AppConfig config = AppConfig.getInstance(this);
        // This closes the log made when the exercise phase started. That log is what advance adds
        // to the workout.
        config.log.endTime = System.currentTimeMillis();
        config.workout.sets.add(config.log);
        config.workout.exerciseIds.add(exercises.get(index).getId());
        // The time left drops by this exercise's count and never goes below 0. With 20 left and a
        // count of 30, it becomes 0.
        SettingsStore.setTotalLeftExerciseTime(this, Math.max(0, SettingsStore.getTotalLeftExerciseTime(this) - exercises.get(index).getCount()));
        // With 3 exercises and 2 rounds, index 2 in round 0 moves to round 1 at index 0. Index 2
        // in round 1 ends the workout, and no further phase starts.
        if (index + 1 < exercises.size()) {
            index++;
        } else if (round + 1 < SettingsStore.getTaskRound(this)) {
            round++;
            index = 0;
        } else {
            finishWorkout();
            return;
        }
        startPhase(nextPhase);
    }

    /** Stops the countdown (paused) or lets it go on from the seconds left (not paused). */
    public void setPaused(boolean paused) {
        if (paused) {
            // The service is stopped on every call, but a pause is opened and counted only when
            // none is open already.
            stopService(new Intent(this, CountDownService.class));
            if (!countdownPaused) {
                countdownPaused = true;
                pause = new TimeRange(null);
                pause.start = System.currentTimeMillis();
                AppConfig.getInstance(this).workout.pauses++;
            }
            return;
        }
        // Resuming when nothing is paused does nothing, as when onResume follows an ordinary
        // return.
        if (!countdownPaused) {
            return;
        }
        countdownPaused = false;
        pause.end = System.currentTimeMillis();
        // Pauses during ready or rest still count in workout.pauses, but only exercise pauses join
        // the log's ranges.
        if (phase == PHASE_EXERCISE) {
            AppConfig.getInstance(this).log.ranges.add(pause);
        }
        if (isCountedDown()) {
            startService(new Intent(this, CountDownService.class));
        }
        Fragment screen = getSupportFragmentManager().findFragmentById(R.id.exercise_container);
        if (screen instanceof TimedFragment) {
            ((TimedFragment) screen).onTimeUp();
        }
    }

    /** The pause screen over the running one. */
    public void showPause(boolean fromUser) {
        // The countdown stops before the overlay shows.
        setPaused(true);
        showOverlay(new EvtaTroFragment());
    }

    /** The how-to panel of the current exercise over the running screen; closing it resumes. */
    public void showExerciseInfo(boolean fromUser) {
        setPaused(true);
        ExerciseInfoFragment panel = ExerciseInfoFragment.newInstance();
        // Closing the panel goes through onResumeClicked, which removes the panel and then
        // resumes.
        panel.setCloseListener(v -> onResumeClicked());
        showOverlay(panel);
    }

    private void showOverlay(Fragment fragment) {
        // The overlay has one container, so a second overlay replaces the first.
        getSupportFragmentManager().beginTransaction().replace(R.id.exercise_overlay, fragment).commitAllowingStateLoss();
    }

    /** Closes the pause screen or the how-to panel and resumes the run. */
    public void onResumeClicked() {
        FragmentManager fm = getSupportFragmentManager();
        Fragment overlay = fm.findFragmentById(R.id.exercise_overlay);
        if (overlay != null) {
            fm.beginTransaction().remove(overlay).commitAllowingStateLoss();
        }
        setPaused(false);
    }

    /** Back: leaves the result, or asks with the exit dialog whether to quit the workout. */
    public void onBackClicked() {
        // After the result shows there is nothing to confirm, so back simply closes.
        if (finished) {
            finish();
            return;
        }
        // The run is paused while the dialog is up, so the countdown does not go on behind it.
        setPaused(true);
        ExitDialogFragment dialog = ExitDialogFragment.newInstance();
        dialog.setExitListener(new ExitDialogFragment.ExitDialogListener() {
            @Override
            public void dismiss() {
                // After the dialog is dismissed, the run stays paused if a pause screen or how-to
                // panel is still open.
                if (!isFinishing() && getSupportFragmentManager().findFragmentById(R.id.exercise_overlay) == null) {
                    setPaused(false);
                }
            }

            @Override
            public void onQuit() {
                quitExercise(0);
            }

            @Override
            public void onSnooze() {
                // A later reminder is scheduled before the run closes.
                new ReminderNotifier(ExerciseActivity.this).scheduleLongReminder();
                quitExercise(0);
            }
        });
        dialog.show(getSupportFragmentManager(), ExitDialogFragment.TAG_EXIT);
    }

    /** Ends the workout without a record. */
    public void quitExercise(int from) {
        // The run closes without finishWorkout, so no record or totals are saved. onDestroy then
        // clears enabled and the notification.
        stopService(new Intent(this, CountDownService.class));
        finish();
    }

    /** The last exercise of the last round is done: the record and the totals are saved and the result shows. */
    private void finishWorkout() {
        // finished is set first, so onStop and back already treat the run as done.
        finished = true;
        AppConfig config = AppConfig.getInstance(this);
        config.enabled = false;
        config.workout.endTime = System.currentTimeMillis();
        saveWorkout(config.workout);
        SoundEffectPlayer.getInstance(this).play(this, 7);
        findViewById(R.id.exercise_container).setVisibility(View.GONE);
        findViewById(R.id.exercise_result).setVisibility(View.VISIBLE);
        toolbar.setVisibility(View.VISIBLE);
        FragmentManager fm = getSupportFragmentManager();
        // Earlier commits were asynchronous. Running them now makes findFragmentById return the
        // screen actually showing, so that screen is the one removed.
        fm.executePendingTransactions();
        fm.beginTransaction()
                .remove(fm.findFragmentById(R.id.exercise_container))
                .add(R.id.ly_result, ExerciseTimerFragment.newInstance())
                .add(R.id.ly_result, WeightTrackerFragment.newInstance())
                .commitAllowingStateLoss();
    }

    private void saveWorkout(Workout workout) {
        // The record is filed under the day the workout started, so a workout that runs past
        // midnight counts for its start day.
        long day = DateUtils.startOfDay(workout.startTime);
        WorkoutHistory history = RecordDao.loadEntryByDate(this, day);
        // The first workout of a day creates that day's history entry.
        if (history == null) {
            history = new WorkoutHistory(this, -1, 0, day, null);
        }
        history.workouts.add(workout);
        RecordDao.saveEntry(this, history);

        ExerciseDataHelper.saveSetCount(this, SettingsStore.getCurrentType(this), SettingsStore.getCurrentLevel(this));

        // The same active time feeds both sets of totals and the result.
        long time = workout.getActiveTime();
        // the totals under the names SettingsStore.hasWorkoutHistory reads
        SettingsStore.putIntPref(this, "total_workout", SettingsStore.getIntPref(this, "total_workout", 0) + 1);
        SettingsStore.putLongPref(this, "total_exercise_time", SettingsStore.getLongPref(this, "total_exercise_time", 0L) + time);
        SettingsStore.putFloatPref(this, "total_cal", SettingsStore.getFloatPref(this, "total_cal", 0f) + (float) workout.getCalories(this));
        // and where the report and the workouts tab read them
        int workouts = SettingsStore.getIntPref(this, KEY_TOTAL_WORKOUTS, 0) + 1;
        long totalTime = SettingsStore.getLongPref(this, KEY_TOTAL_TIME, 0L) + time;
        SettingsStore.putIntPref(this, KEY_TOTAL_WORKOUTS, workouts);
        SettingsStore.putLongPref(this, KEY_TOTAL_TIME, totalTime);
        // this workout, as the result reads it
        SettingsStore.putIntPref(this, KEY_RESULT_COUNT, workout.sets.size());
        SettingsStore.putLongPref(this, KEY_RESULT_TIME, time);
    }
}
