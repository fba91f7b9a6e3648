package adui;

import galsatro.homeworkouts.noequipment.R;
import galsatro.homeworkouts.noequipment.utils.CalorieCalculator;
import galsatro.homeworkouts.noequipment.utils.ExerciseDataHelper;

import app.storage.AppPrefs;

import base.BaseTimerFragment;

import app.strings.StringDecryptor;

public class ExerciseDayFragment extends BaseTimerFragment {

    public static ExerciseDayFragment newInstance() {
        ExerciseDayFragment intervalFragment = new ExerciseDayFragment();
        return intervalFragment;
    }

    @Override
    protected String getScreenTag() {
        return StringDecryptor.decode("","");
    }

    @Override
    protected long getDayIndex() {
        return dayIndex;
    }

    @Override
    protected int getSavedPosition() {
        return savedPosition;
    }

    @Override
    protected double getTotalCalories() {
        double cal = CalorieCalculator.calculate(parentActivity, dayIndex);
        // Stores the first positive value when none has been saved yet
        if (Double.compare(cal, 0.0) > 0
                && Float.compare(AppPrefs.getFloat2(parentActivity, StringDecryptor.decode("",""), 0.0F), 0.0F) <= 0) {
            AppPrefs.putFloat2(parentActivity, StringDecryptor.decode("",""), (float) cal);
        }
        return cal;
    }

    @Override
    protected long getLastTime() {
        return AppPrefs.getLong2(parentActivity, StringDecryptor.decode("",""), 0);
    }

    @Override
    protected float getWeight() {
        return AppPrefs.getLastInputWeight(parentActivity);
    }

    @Override
    protected String getTitleText() {
        if (!h0()) {
            return "";
        }
        return parentActivity.getResources().getString(R.string.exercise);
    }

    @Override
    protected String getCountText() {
        if (!h0()) {
            return "";
        }
        return String.valueOf(ExerciseDataHelper.getSavedCount(parentActivity, AppPrefs.getCurrentType(parentActivity)) + 1);
    }

    @Override
    protected void initData() {
        super.initData();
        dayIndex = AppPrefs.getLong2(parentActivity, StringDecryptor.decode("",""), 0L);
        savedPosition = AppPrefs.getInt2(parentActivity, StringDecryptor.decode("",""), 0);
    }

    @Override
    protected void setupViews() {
        super.setupViews();
        goalTitleView.setText(R.string.workout_goal_text);
        goalTextView.setText(R.string.workout_goal_text);
    }

    protected long dayIndex = 0;
    protected int savedPosition = 0;
}
