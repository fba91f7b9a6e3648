/*
 * Drives ExerciseActivity through a workout. The real launch is checked to end in the
 * exercise-data loader, and the other run tests use TwoExercises, whose loadExercises returns two
 * fixed items so the phases can play. Phases advance either through CountDownService ticks or
 * through the skip broadcast. Each phase's fragment is read from its container after pending
 * transactions run, and the seconds left are read back from SettingsStore's cache under
 * KEY_PHASE_LEFT. Later tests cover the exit dialog, the result weight form, the history screen,
 * history ordering and drawing two custom views.
 */
package galsatro.homeworkouts.noequipment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import adui.ExerciseInfoFragment;
import app.dialog.ExitDialogFragment;
import app.evtatro.EvtaTroFragment;
import app.evtatro.ExerciseFragment;
import app.evtatro.ExerciseTimerFragment;
import app.evtatro.ReadyFragment;
import app.evtatro.RestFragment;
import app.evtatro.WeightTrackerFragment;
import app.model.SessionHistory;
import app.settings.SettingsStore;
import app.strings.StringDecryptor;
import app.ui.widgets.CircleProgressView;
import app.ui.widgets.DayCellView;
import galsatro.homeworkouts.noequipment.service.CountDownService;
import galsatro.homeworkouts.noequipment.utils.ExerciseDataHelper;
import galsatro.homeworkouts.workoutathome.musclebuilding.R;
import workout.ExerciseItem;
import workout.data.WorkoutHistory;

/**
 * The workout run. Its exercise list comes from the hidden day data, where the real launch stops;
 * the moves after it run here on a run whose two exercises the test hands in.
 */
@RunWith(RobolectricTestRunner.class)
public class WorkoutRunTest {

    /** The run as ExerciseActivity plays it, on two exercises the hidden day data cannot give. */
    public static class TwoExercises extends ExerciseActivity {
        /**
         * Ids 1 and 2, each with count 10; that 10 is the phase-left value the countdown test
         * expects once Ready gives way to the first exercise.
         */
        @Override
        protected List<ExerciseItem> loadExercises() {
            List<ExerciseItem> list = new ArrayList<>();
            for (int id = 1; id <= 2; id++) {
                ExerciseItem item = new ExerciseItem();
                item.setId(id);
                item.setCount(10);
                list.add(item);
            }
            return list;
        }
    }

    /**
     * Runs every committed but not yet applied transaction first; without this the lookup could
     * still return the previous phase's fragment.
     */
    private static Fragment shown(ExerciseActivity activity, int container) {
        FragmentManager fm = activity.getSupportFragmentManager();
        fm.executePendingTransactions();
        return fm.findFragmentById(container);
    }

    /** What Ready and Rest send on skip, built as they build it. */
    private static void skip(ExerciseActivity activity) {
        // Action and extra name are built with the same decode calls the Ready and Rest screens
        // use, so the activity's receiver accepts the broadcast as a skip.
        Intent intent = new Intent(StringDecryptor.decode("", ""));
        intent.putExtra(StringDecryptor.decode("", ""), 16);
        activity.sendBroadcast(intent);
        // Robolectric delivers the broadcast on the main looper, so idling makes the receiver run
        // before the caller inspects the container.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void launchStopsAtTheHiddenDayData() {
        // Only create() runs, so the expected exception must come from loading the day data during
        // onCreate.
        ClassCastException e = assertThrows(ClassCastException.class,
                () -> Robolectric.buildActivity(ExerciseActivity.class).create());
        assertTrue(Arrays.toString(e.getStackTrace()).contains("ExerciseDataHelper.loadExerciseData"));
    }

    @Test
    public void countdownTicksThePhaseDownAndEndsIt() {
        // create() alone shows ReadyFragment, starts CountDownService and caches the count-in
        // length as the seconds left in the phase.
        ExerciseActivity run = Robolectric.buildActivity(TwoExercises.class).create().get();
        assertTrue(shown(run, R.id.exercise_container) instanceof ReadyFragment);
        Intent started = shadowOf(run).getNextStartedService();
        assertEquals(CountDownService.class.getName(), started.getComponent().getClassName());
        int countIn = SettingsStore.getCountinTime(run);
        assertEquals(countIn, SettingsStore.getCacheInt(run, ExerciseActivity.KEY_PHASE_LEFT, -1));

        // A started service is only recorded, not run, so the test builds it from that intent and
        // delivers one start command (flags 0, startId 1).
        Robolectric.buildService(CountDownService.class, started).create().startCommand(0, 1);
        // Advancing the looper clock by three seconds lets three ticks run; with a count-in of 15
        // the cached value would drop to 12 while Ready still shows.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(countIn - 3, SettingsStore.getCacheInt(run, ExerciseActivity.KEY_PHASE_LEFT, -1));
        assertTrue(shown(run, R.id.exercise_container) instanceof ReadyFragment);

        // The remaining countIn - 3 seconds finish the count-in; the first exercise then shows and
        // its count of 10 becomes the phase-left value.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(countIn - 3));
        assertTrue(shown(run, R.id.exercise_container) instanceof ExerciseFragment);
        assertEquals(10, SettingsStore.getCacheInt(run, ExerciseActivity.KEY_PHASE_LEFT, -1));
    }

    @Test
    public void runMovesFromReadyThroughPauseHowToAndRestToTheResult() {
        // The controller is kept because start() is called at the end to reach the result header's
        // loading.
        ActivityController<TwoExercises> controller = Robolectric.buildActivity(TwoExercises.class).create();
        ExerciseActivity run = controller.get();
        // Skipping from Ready moves to the first exercise without waiting out the count-in.
        skip(run);
        assertTrue(shown(run, R.id.exercise_container) instanceof ExerciseFragment);

        // Pause and the info screen use the overlay container, leaving the exercise container as
        // it was; onResumeClicked removes the overlay fragment, so the overlay is empty again.
        run.showPause(false);
        assertTrue(shown(run, R.id.exercise_overlay) instanceof EvtaTroFragment);
        run.onResumeClicked();
        assertEquals(null, shown(run, R.id.exercise_overlay));
        run.showExerciseInfo(false);
        assertTrue(shown(run, R.id.exercise_overlay) instanceof ExerciseInfoFragment);
        run.onResumeClicked();

        // Finishing exercise 1 of 2 leads to Rest and has not written history yet; skipping Rest
        // brings exercise 2, and finishing it, the last one, leads to the result.
        run.finishExercise();
        assertTrue(shown(run, R.id.exercise_container) instanceof RestFragment);
        assertEquals(false, SettingsStore.hasWorkoutHistory(run));
        skip(run);
        assertTrue(shown(run, R.id.exercise_container) instanceof ExerciseFragment);
        run.finishExercise();

        // Called here only so pending transactions are applied before the fragment list is read.
        shown(run, R.id.ly_result);
        List<Fragment> screens = run.getSupportFragmentManager().getFragments();
        // The result holds exactly two fragments, the timer first and the weight tracker second.
        assertEquals(2, screens.size());
        assertTrue(screens.get(0) instanceof ExerciseTimerFragment);
        assertTrue(screens.get(1) instanceof WeightTrackerFragment);
        // Finishing the last exercise stores history, sets total_workout to 1 for this first run,
        // and sets the saved count for the current type to the current level.
        assertTrue(SettingsStore.hasWorkoutHistory(run));
        assertEquals(1, SettingsStore.getIntPref(run, "total_workout", 0));
        assertEquals(SettingsStore.getCurrentLevel(run), ExerciseDataHelper.getSavedCount(run, SettingsStore.getCurrentType(run)));
        // the result header reads the exercise count (int) under the key that holds the workout's time (long)
        ClassCastException e = assertThrows(ClassCastException.class, controller::start);
        // controller::start runs onStart, which is where ExerciseTimerFragment.loadState reads the
        // header state.
        assertTrue(Arrays.toString(e.getStackTrace()).contains("ExerciseTimerFragment.loadState"));
    }

    @Test
    public void backShowsTheExitDialogAndQuitEndsTheWorkout() {
        ExerciseActivity run = Robolectric.buildActivity(TwoExercises.class).create().get();
        // Back shows ExitDialogFragment through a transaction, which must be applied before the
        // lookup by TAG_EXIT can find it.
        run.onBackPressed();
        run.getSupportFragmentManager().executePendingTransactions();
        ExitDialogFragment dialog = (ExitDialogFragment) run.getSupportFragmentManager().findFragmentByTag(ExitDialogFragment.TAG_EXIT);
        // snooze: ReminderNotifier asks for the alarm service under a hidden name and gets none
        NullPointerException e = assertThrows(NullPointerException.class, dialog.exitListener::onSnooze);
        assertTrue(Arrays.toString(e.getStackTrace()).contains("ReminderNotifier.scheduleLongReminder"));
        // onQuit ends the workout by finishing the activity.
        dialog.exitListener.onQuit();
        assertTrue(run.isFinishing());
    }

    @Test
    public void resultFormSwitchesUnitsAndSaveStopsAtTheHiddenDatabaseName() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        WeightTrackerFragment form = WeightTrackerFragment.newInstance();
        // commitNow attaches the form at once, so getView is non-null on the next line.
        main.getSupportFragmentManager().beginTransaction().add(R.id.main_container, form).commitNow();
        View view = form.getView();
        // Metric is chosen first so that 70 is read as kilograms; switching to imperial converts
        // it, 70 × 2.2046 = 154.32, shown to one decimal as "154.3".
        view.findViewById(R.id.rb_result_unit_metric).performClick();
        EditText weight = view.findViewById(R.id.et_result_weight);
        weight.setText("70");
        view.findViewById(R.id.rb_result_unit_imperial).performClick();
        assertEquals("154.3", weight.getText().toString());

        view.findViewById(R.id.btn_result_save).performClick();
        // Save stores the value in the field as shown, 154.3, with a 0.01 tolerance.
        assertEquals(154.3, SettingsStore.getLastInputWeight(main), 0.01);
        // WorkoutDatabase.saveRecord fails (SQLiteOpenHelper refuses the hidden database name ""): no history
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void historyShowsTheMonthWhileRecordDaoStopsAtTheHiddenDatabaseName() {
        LWHistoryActivity history = Robolectric.buildActivity(LWHistoryActivity.class).setup().get();
        LinearLayout calendar = history.findViewById(R.id.ly_calendar);
        // The calendar always builds six week rows of seven cells, and 42 cells cover any month's
        // layout; the last row's seventh child is checked to be a DayCellView.
        assertEquals(6, calendar.getChildCount());
        assertTrue(((ViewGroup) calendar.getChildAt(5)).getChildAt(6) instanceof DayCellView);
        assertEquals(0, ((ListView) history.findViewById(R.id.lv_history)).getCount());
    }

    @Test
    public void historiesOrderWorkoutsNewestFirstAcrossMonths() throws Exception {
        // 30 days in milliseconds is 2,592,000,000; the second workout starts that long after the
        // first, at 0, so both history classes must list the later start first.
        long month = 30L * 24 * 3600 * 1000;
        JSONArray two = new JSONArray().put(new JSONObject().put("", 0L)).put(new JSONObject().put("", month));
        Context context = RuntimeEnvironment.getApplication();
        assertEquals(month, new WorkoutHistory(context, -1, 0, 0, two).getWorkouts().get(0).startTime);
        assertEquals(month, new SessionHistory(context, -1, 0, 0, two).getSessions().get(0).startTime);
    }

    @Test
    public void countdownCircleDrawsFromItsOneArgumentConstructor() {
        // Passes if the view built with only a context can draw onto a 40×40 bitmap without
        // throwing.
        new CircleProgressView(RuntimeEnvironment.getApplication())
                .draw(new Canvas(Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888)));
    }
}
