/*
 * A timer-screen fragment that gives its base class values read from app preferences: the active
 * time, the session count, a calorie figure, a saved duration and the last weight, plus its
 * labels. loadState first lets the base class load, then fills activeTime and sessionCount, which
 * getActiveTime and getSessionCount return; until then both stay zero. getCalories computes
 * calories from activeTime and stores the first positive result when no positive value has been
 * stored yet.
 */
package adui;

import galsatro.homeworkouts.workoutathome.musclebuilding.R;
import galsatro.homeworkouts.noequipment.utils.CalorieCalculator;
import galsatro.homeworkouts.noequipment.utils.ExerciseDataHelper;

import app.storage.AppPrefs;

import app.base.BaseTimerFragment;

import app.strings.StringDecryptor;

public class ExerciseDayFragment extends BaseTimerFragment {

    public static ExerciseDayFragment newInstance() {
        return new ExerciseDayFragment();
    }

    @Override
    protected String getKey() {
        return StringDecryptor.decode("","");
    }

    @Override
    protected long getActiveTime() {
        return activeTime;
    }

    @Override
    protected int getSessionCount() {
        return sessionCount;
    }

    @Override
    protected double getCalories() {
        // The calorie figure depends only on activeTime, so it reflects whatever loadState last
        // read.
        double cal = CalorieCalculator.calculateCalories(activity, activeTime);
        // Stores the first positive value when none has been saved yet
        if (Double.compare(cal, 0.0) > 0
                && Float.compare(AppPrefs.getFloat(activity, StringDecryptor.decode("",""), 0.0F), 0.0F) <= 0) {
            AppPrefs.putFloat(activity, StringDecryptor.decode("",""), (float) cal);
        }
        return cal;
    }

    @Override
    protected long getSavedDuration() {
        return AppPrefs.getLong(activity, StringDecryptor.decode("",""), 0);
    }

    @Override
    protected float getLastWeight() {
        return AppPrefs.getLastInputWeight(activity);
    }

    @Override
    protected String getActionText() {
        // Resources are read through the activity, so a detached fragment returns an empty label
        // instead.
        if (!isAdded()) {
            return "";
        }
        return activity.getResources().getString(R.string.exercise);
    }

    @Override
    protected String getLevelLabel() {
        if (!isAdded()) {
            return "";
        }
        // Shows the next number for the current type: with 4 saved entries it reads "5".
        return String.valueOf(ExerciseDataHelper.getSavedCount(activity, AppPrefs.getCurrentType(activity)) + 1);
    }

    @Override
    protected void loadState() {
        // The base state loads before the two counters; each counter falls back to zero when no
        // value is stored.
        super.loadState();
        activeTime = AppPrefs.getLong(activity, StringDecryptor.decode("",""), 0L);
        sessionCount = AppPrefs.getInt(activity, StringDecryptor.decode("",""), 0);
    }

    @Override
    protected void updateLabels() {
        super.updateLabels();
        // Both labels are given the same string resource.
        primaryLabel.setText(R.string.workout_goal_text);
        secondaryLabel.setText(R.string.workout_goal_text);
    }

    protected long activeTime = 0;
    protected int sessionCount = 0;
}
