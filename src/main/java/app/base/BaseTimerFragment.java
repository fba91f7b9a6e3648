/*
 * Shows a summary of a finished workout. onCreateView binds the labels, then calls loadState so a
 * subclass can read its saved results. updateLabels then pulls count, action text, calories,
 * duration and level from the abstract getters. The getters are therefore only called after
 * loadState, and subclasses must answer them from what it loaded.
 */
package app.base;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import app.measure.AnalyticsLogger;
import galsatro.homeworkouts.workoutathome.musclebuilding.R;

/** Header of the result screen: exercises done, duration, calories and level of the finished workout. */
public abstract class BaseTimerFragment extends Fragment {
    protected Activity activity;
    protected TextView primaryLabel;
    protected TextView secondaryLabel;
    private TextView countText, actionText, caloriesText, durationText, levelText;

    protected abstract String getKey();

    /** Duration of the finished workout, ms. */
    protected abstract long getSavedDuration();

    protected abstract double getCalories();

    protected abstract String getLevelLabel();

    protected abstract float getLastWeight();

    protected abstract String getActionText();

    protected abstract int getSessionCount();

    protected abstract long getActiveTime();

    public boolean isAttached() {
        return isAdded() && activity != null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        activity = getActivity();
        AnalyticsLogger.logScreen(activity, getKey());
        View view = inflater.inflate(R.layout.fragment_result_summary, container, false);
        primaryLabel = view.findViewById(R.id.tv_result_title);
        secondaryLabel = view.findViewById(R.id.tv_result_subtitle);
        countText = view.findViewById(R.id.tv_result_count);
        actionText = view.findViewById(R.id.tv_result_action);
        caloriesText = view.findViewById(R.id.tv_result_calories);
        durationText = view.findViewById(R.id.tv_result_duration);
        levelText = view.findViewById(R.id.tv_result_level);
        // loadState must come before updateLabels, since the getters answer from the state it
        // reads.
        loadState();
        updateLabels();
        return view;
    }

    /** Reads what the finished workout left; subclasses read their own values. */
    protected void loadState() {
    }

    protected void updateLabels() {
        countText.setText(String.valueOf(getSessionCount()));
        actionText.setText(getActionText());
        // Calories are rounded to the nearest whole number, for example 123.5 shows as 124.
        caloriesText.setText(String.valueOf(Math.round(getCalories())));
        // Milliseconds become whole minutes by integer division: 754000 ms shows as 12, and
        // anything under 60000 ms shows as 0.
        durationText.setText(String.valueOf(getSavedDuration() / 1000 / 60));
        levelText.setText(getLevelLabel());
    }
}
