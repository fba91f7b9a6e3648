package adui;

import galsatro.homeworkouts.workoutathome.musclebuilding.R;
import galsatro.homeworkouts.noequipment.utils.CalorieCalculator;
import galsatro.homeworkouts.noequipment.utils.ExerciseDataHelper;

import app.storage.AppPrefs;

import app.base.BaseTimerFragment;

import app.strings.StringDecryptor;

public class ExerciseDayFragment extends BaseTimerFragment {

    public static ExerciseDayFragment newInstance() {
        ExerciseDayFragment intervalFragment = new ExerciseDayFragment();
        return intervalFragment;
    }

    @Override
    protected String getKey() {
        return StringDecryptor.decode("","");
    }

    @Override
    protected long getExerciseId() {
        return dayIndex;
    }

    @Override
    protected int getSessionCount() {
        return savedPosition;
    }

    @Override
    protected double getCalories() {
        double cal = CalorieCalculator.calculateCalories(activity, dayIndex);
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
        return String.valueOf(ExerciseDataHelper.getSavedCount(activity, AppPrefs.getCurrentType(activity)) + 1);
    }

    @Override
    protected void loadState() {
        super.loadState();
        dayIndex = AppPrefs.getLong(activity, StringDecryptor.decode("",""), 0L);
        savedPosition = AppPrefs.getInt(activity, StringDecryptor.decode("",""), 0);
    }

    @Override
    protected void updateLabels() {
        super.updateLabels();
        primaryLabel.setText(R.string.workout_goal_text);
        secondaryLabel.setText(R.string.workout_goal_text);
    }

    protected long dayIndex = 0;
    protected int savedPosition = 0;
}
