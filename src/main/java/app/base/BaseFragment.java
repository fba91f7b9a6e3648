/*
 * Drives a weight, height and feeling form inside a fragment. onCreateView binds the views, lets
 * the subclass load its saved state, wires the listeners and then hands over through
 * refreshFitToggle and onReady. Weight and height live in lastWeight and lastHeight in storage
 * units and are converted only for display. Every unit switch therefore first pulls typed text
 * back through keepInput and then redraws with showValues. Subclasses supply the units, saved
 * values and rating in loadSettings, and react to unit, value and rating changes through the
 * abstract hooks and the overridable callbacks.
 */
package app.base;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import app.measure.AnalyticsLogger;
import app.measure.UnitConverter;
import galsatro.homeworkouts.workoutathome.musclebuilding.R;

/**
 * Form of the result screen: weight and height (weight kept in lb, height in cm; shown in the chosen
 * units: weight 0 = lb, 1 = kg; height 0 = cm, 3 = in), how the workout felt, Google Fit switch, save.
 */
public abstract class BaseFragment extends Fragment {
    protected Activity activity;
    protected CompoundButton fitToggle;
    protected View fitToggleButton, infoButton, saveButton;
    protected RadioGroup radioGroup;
    protected ViewGroup adContainer;
    protected int heightUnit, weightUnit;
    /** The last feeling rating and when it was given. */
    protected int savedRating;
    protected long savedRatingTime;
    /** How many of the day's latest workouts the rating applies to: the one just finished. */
    protected int recentSetCount = 1;
    protected double lastWeight, lastHeight;
    private RadioGroup unitGroup;
    private EditText weightInput, heightInput;
    private TextView weightUnitText, heightUnitText;

    protected abstract void onCleanup();

    protected abstract void onMetricSelected();

    protected abstract void onImperialSelected();

    protected abstract void onReady();

    protected abstract String getKey();

    protected abstract String getEventName();

    protected abstract void refreshFitToggle();

    protected abstract void loadSettings();

    public boolean isAttached() {
        return isAdded() && activity != null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The activity is captured before anything else so the analytics call and isAttached can
        // use it.
        activity = getActivity();
        AnalyticsLogger.logScreen(activity, getKey());
        View view = inflater.inflate(R.layout.fragment_result_form, container, false);
        unitGroup = view.findViewById(R.id.rg_result_unit);
        weightInput = view.findViewById(R.id.et_result_weight);
        heightInput = view.findViewById(R.id.et_result_height);
        weightUnitText = view.findViewById(R.id.tv_result_weight_unit);
        heightUnitText = view.findViewById(R.id.tv_result_height_unit);
        radioGroup = view.findViewById(R.id.rg_result_feeling);
        fitToggleButton = view.findViewById(R.id.ly_result_fit);
        fitToggle = view.findViewById(R.id.switch_result_fit);
        infoButton = view.findViewById(R.id.iv_result_info);
        saveButton = view.findViewById(R.id.btn_result_save);
        adContainer = view.findViewById(R.id.ad_layout);
        // loadSettings must run before setupViews, which reads weightUnit, heightUnit, lastWeight,
        // lastHeight and savedRating to fill the form.
        loadSettings();
        setupViews();
        refreshFitToggle();
        onReady();
        return view;
    }

    @Override
    public void onDestroyView() {
        // Subclass cleanup runs while the views still exist, before the base class tears them
        // down.
        onCleanup();
        super.onDestroyView();
    }

    protected void setupViews() {
        showValues();
        // The saved unit is checked before the listener is attached, so restoring it does not fire
        // onMetricSelected or onImperialSelected.
        unitGroup.check(weightUnit == 1 ? R.id.rb_result_unit_metric : R.id.rb_result_unit_imperial);
        unitGroup.setOnCheckedChangeListener((group, checkedId) -> {
            // Typed values are captured in the old unit first; otherwise showValues would
            // overwrite them with the previous last values.
            keepInput();
            if (checkedId == R.id.rb_result_unit_metric) {
                onMetricSelected();
            } else {
                onImperialSelected();
            }
            showValues();
        });
        weightUnitText.setOnClickListener(v -> {
            keepInput();
            // Clicking the label toggles the weight unit between 0 and 1, for example 1 becomes 0,
            // and the field is redrawn in the new unit.
            onWeightUnitChanged(weightUnit == 1 ? 0 : 1);
        });
        heightUnitText.setOnClickListener(v -> {
            keepInput();
            // Height toggles between 0 and 3 the same way; any unit other than 3 becomes 3.
            onHeightUnitChanged(heightUnit == 3 ? 0 : 3);
        });
        // Only the done action reports the parsed values, already in storage units. Returning
        // false leaves the keyboard's own handling of the action in place.
        TextView.OnEditorActionListener done = (v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                onValuesChanged(getInputWeight(), getInputHeight());
            }
            return false;
        };
        weightInput.setOnEditorActionListener(done);
        heightInput.setOnEditorActionListener(done);
        // A rating of -1, or one past the last button, leaves nothing checked. The check comes
        // before the listener so a restored rating is not saved again with a new time.
        if (savedRating >= 0 && savedRating < radioGroup.getChildCount()) {
            radioGroup.check(radioGroup.getChildAt(savedRating).getId());
        }
        radioGroup.setOnCheckedChangeListener((group, checkedId) -> onProgressSaved(getRatingForId(checkedId), System.currentTimeMillis()));
    }

    /** The entered weight in lb, 0 if none. */
    protected double getInputWeight() {
        return UnitConverter.kilogramsToPounds(parse(weightInput), weightUnit);
    }

    /** The entered height in cm, 0 if none. */
    protected double getInputHeight() {
        return UnitConverter.convertLengthFromMetric(parse(heightInput), heightUnit);
    }

    /** Feeling rating of a radio button: 0 light, 1 moderate, 2 high; -1 for none. */
    protected int getRatingForId(int checkedId) {
        // indexOfChild gives -1 when the id matches no child, such as the -1 id sent when the
        // group is cleared.
        return radioGroup.indexOfChild(radioGroup.findViewById(checkedId));
    }

    /** The entered weight and height were taken: they become the last values. */
    protected void onValuesSaved() {
        keepInput();
        showValues();
    }

    public void onValuesChanged(double weight, double height) {
    }

    public void onWeightUnitChanged(int unit) {
        weightUnit = unit;
        showValues();
    }

    public void onHeightUnitChanged(int unit) {
        heightUnit = unit;
        showValues();
    }

    public void onProgressSaved(int rating, long date) {
        savedRating = rating;
        savedRatingTime = date;
    }

    private void keepInput() {
        // A field that is empty or not above 0 leaves the last value untouched, so the stored
        // value shows again after the next redraw.
        if (parse(weightInput) > 0) {
            lastWeight = getInputWeight();
        }
        if (parse(heightInput) > 0) {
            lastHeight = getInputHeight();
        }
    }

    private void showValues() {
        // A last value of 0 or less shows as an empty field rather than a number.
        weightInput.setText(lastWeight > 0 ? UnitConverter.formatDecimal(1, UnitConverter.poundsToKilograms(lastWeight, weightUnit)) : "");
        heightInput.setText(lastHeight > 0 ? UnitConverter.formatDecimal(1, UnitConverter.convertLengthToMetric(lastHeight, heightUnit)) : "");
        weightUnitText.setText(weightUnit == 1 ? R.string.kg_small : R.string.lbs);
        heightUnitText.setText(heightUnit == 3 ? R.string.rp_in : R.string.rp_cm);
    }

    /**
     * Empty text and anything Double.parseDouble rejects both give 0, which callers treat as no
     * entry.
     */
    private static double parse(EditText input) {
        String text = input.getText().toString().trim();
        if (TextUtils.isEmpty(text)) {
            return 0;
        }
        try {
            return Double.parseDouble(text);
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
