/*
 * Drives each screen reached before a workout (level choice, instructions, exercise replacement
 * and the exercise info dialog) and requires that each one end in a ClassCastException raised from
 * a named method. stopsAt does the checking for every case. The three activities are built
 * straight from Robolectric, except the level screen, which is built from the intent MainActivity
 * recorded.
 */
package galsatro.homeworkouts.noequipment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.function.ThrowingRunnable;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;

import app.dialog.ExerciseInfoDialogFragment;
import workout.data.Exercise;

/**
 * The screens between a plan card and the workout, as far as the hidden strings let them run:
 * each stops where it reads a value under a hidden ("") key that another value already took
 * (the plan data through JsonLoader; the dialog's three arguments).
 */
@RunWith(RobolectricTestRunner.class)
public class BeforeWorkoutTest {

    /**
     * Takes the method name both as the text to search for and as the assertion message.
     * StackTraceElement.toString prints "pkg.Class.method(File.java:n)", so a "Class.method"
     * fragment such as "JsonLoader.loadJsonOrAsset" matches as a substring of the joined trace.
     */
    private static void stopsAt(String method, ThrowingRunnable job) {
        ClassCastException e = assertThrows(ClassCastException.class, job);
        assertTrue(method, Arrays.toString(e.getStackTrace()).contains(method));
    }

    @Test
    public void levelsInstructionsAndReplacementStopAtThePlanDataKey() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // start only records the launch on main's shadow, so the test takes that intent and builds
        // the activity from it below; this way the extras 24 and true reach onCreate.
        ChooseLevelActivity.start(main, 24, true);
        Intent levels = shadowOf(main).getNextStartedActivity();
        assertEquals(ChooseLevelActivity.class.getName(), levels.getComponent().getClassName());
        stopsAt("ExerciseDataHelper.loadSetList", () -> Robolectric.buildActivity(ChooseLevelActivity.class, levels).setup());
        // Unlike the level screen, these two activities are built with no intent, so they run on
        // whatever defaults they apply when extras are missing.
        stopsAt("ExerciseDataHelper.loadExerciseData", () -> Robolectric.buildActivity(InstructionActivity.class).setup());
        stopsAt("JsonLoader.loadJsonOrAsset", () -> Robolectric.buildActivity(ReplaceExerciseActivity.class).setup());
    }

    @Test
    public void infoDialogStopsAtItsArgumentKeys() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Exercise exercise = new Exercise();
        exercise.setId(1);
        // show() only commits a fragment transaction, so onCreateView and its exception run later,
        // when the main looper is idled inside stopsAt.
        ExerciseInfoDialogFragment.newInstance(new ArrayList<>(Arrays.asList(exercise)), 0, 24)
                .show(main.getSupportFragmentManager(), "info");
        stopsAt("ExerciseInfoDialogFragment.onCreateView", () -> shadowOf(Looper.getMainLooper()).idle());
    }
}
