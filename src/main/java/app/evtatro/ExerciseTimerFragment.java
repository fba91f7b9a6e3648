/*
 * Supplies a timer screen's values to BaseTimerFragment by reading them from SettingsStore
 * preferences. loadState fills the active time and session count, and getActiveTime,
 * getSessionCount and getCalories then use them. getCalories turns the active time into calories
 * and stores the result under a preference key only while that key holds zero or less.
 * getLevelLabel and getActionText return an empty string when the fragment is not attached.
 */
package app.evtatro;

import app.base.BaseTimerFragment;
import app.settings.SettingsStore;
import app.strings.StringDecryptor;
import galsatro.homeworkouts.noequipment.utils.CalorieCalculator;
import galsatro.homeworkouts.noequipment.utils.ExerciseDataHelper;
import galsatro.homeworkouts.workoutathome.musclebuilding.R;

public class ExerciseTimerFragment extends BaseTimerFragment {
    protected int sessionCount = 0;
    protected long activeTime = 0L;

    public static ExerciseTimerFragment newInstance() {
        return new ExerciseTimerFragment();
    }

    @Override
    protected String getKey() {
        return StringDecryptor.decode("", "");
    }

    @Override
    protected long getSavedDuration() {
        return SettingsStore.getLongPref(activity, StringDecryptor.decode("", ""), 0L);
    }

    @Override
    protected double getCalories() {
        double calories = CalorieCalculator.calculateCalories(activity, activeTime);

        // A value is written only when the result is positive and no positive value is stored yet,
        // so the first recorded figure is kept; a stored 0.0 is replaced, a stored 12.5 is not.
        if (Double.compare(calories, 0.0) > 0) {
            if (Float.compare(SettingsStore.getFloatPref(activity, StringDecryptor.decode("", ""), 0.0F), 0.0F) <= 0) {
                SettingsStore.putFloatPref(activity, StringDecryptor.decode("", ""), (float) calories);
            }
        }
        return calories;
    }

    @Override
    protected String getLevelLabel() {
        if (!isAttached()) return "";
        // The label is one past the saved count for the current type, so a saved count of 4 shows
        // "5".
        int level = ExerciseDataHelper.getSavedCount(activity, SettingsStore.getCurrentType(activity)) + 1;
        return String.valueOf(level);
    }

    @Override
    protected float getLastWeight() {
        return SettingsStore.getLastInputWeight(activity);
    }

    @Override
    protected String getActionText() {
        if(!isAttached()) return "";

        return activity.getResources().getString(R.string.rp_tip_action_done);
    }

    @Override
    protected int getSessionCount() {
        return sessionCount;
    }

    @Override
    protected long getActiveTime() {
        return activeTime;
    }

    @Override
    protected void loadState() {
        // The base state loads first; the two fields then come from preferences and default to 0
        // when unset.
        super.loadState();
        activeTime = SettingsStore.getLongPref(activity, StringDecryptor.decode("", ""), 0L);
        sessionCount = SettingsStore.getIntPref(activity, StringDecryptor.decode("", ""), 0);
    }


    @Override
    protected void updateLabels() {
        super.updateLabels();
        primaryLabel.setText(R.string.rp_end_restart_1);
        secondaryLabel.setText(R.string.rp_end_restart_1);
    }
}
