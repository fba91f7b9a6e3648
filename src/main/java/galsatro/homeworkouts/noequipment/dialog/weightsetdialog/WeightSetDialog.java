/*
 * Keeps the entered weight in lb internally: readWeight converts the field from the selected unit,
 * showWeight converts back for display. Switching the unit reads the field in the old unit before
 * changing weightUnit, so the same weight is redisplayed in the new one. save checks the lb value
 * against the range, marks it saved, dismisses and hands a WeightRecord for the selected day to
 * the listener; a dismiss without save calls listener.cancel.
 */
package galsatro.homeworkouts.noequipment.dialog.weightsetdialog;

import android.content.Context;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import org.joda.time.LocalDate;

import app.measure.UnitConverter;
import app.settings.SettingsStore;
import galsatro.homeworkouts.workoutathome.musclebuilding.R;
import workout.data.WeightRecord;

/**
 * Logs one weight: the day from a strip of this year's days (not after today) and the weight in
 * the weight unit (0 = lb, 1 = kg). The listener gets the weight in lb, the stored unit.
 */
public class WeightSetDialog extends BaseWeightSetDialog {
    /**
     * The range is in lb and checked after conversion, so it holds the same in both units.
     */
    private static final double MIN_LBS = 44.09;
    private static final double MAX_LBS = 2200.0;

    public interface OnWeightSetListener {
        void onWeightSaved(WeightRecord record);

        /** The dialog closed without a saved weight. */
        void cancel();

        void onUnitSelected(int unit);
    }

    private final boolean showDates;
    private final OnWeightSetListener listener;
    private int weightUnit;
    /**
     * Set by save before dismiss, so the dismiss listener can tell a save from a cancel.
     */
    private boolean saved;

    private View contentView;
    private RecyclerView dateList;
    private DateAdapter dateAdapter;
    private EditText weightInput;
    private RadioGroup unitGroup;

    /** showDates: the day can be chosen; otherwise the weight is for today. */
    public WeightSetDialog(Context context, boolean showDates, OnWeightSetListener listener) {
        super(context, R.style.v7_alert_dialog_theme);
        this.showDates = showDates;
        this.listener = listener;
        // The dialog starts in the stored unit; a change made here reaches the caller only through
        // onUnitSelected.
        weightUnit = SettingsStore.getWeightUnit(context);
    }

    @Override
    public void setView(View view) {
        // initViews and bindListeners read their views from contentView, so they work only after
        // setView has run.
        contentView = view;
        super.setView(view);
    }

    @Override
    int getLayoutResId() {
        return R.layout.dialog_weight_set;
    }

    @Override
    void initViews() {
        dateList = contentView.findViewById(R.id.date_list);
        weightInput = contentView.findViewById(R.id.weight_input);
        unitGroup = contentView.findViewById(R.id.weight_unit_group);
        dateAdapter = new DateAdapter(getContext());
        dateList.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        dateList.setAdapter(dateAdapter);
        dateList.scrollToPosition(dateAdapter.getDayIndex(dateAdapter.getSelectedDate()));
        dateList.setVisibility(showDates ? View.VISIBLE : View.GONE);
        unitGroup.check(weightUnit == 1 ? R.id.unit_kg : R.id.unit_lb);
        // The last input weight is given in lb; 0 or less leaves the field empty.
        showWeight(SettingsStore.getLastInputWeight(getContext()));
    }

    @Override
    void bindListeners() {
        ItemClickSupport.attachTo(dateList).setOnItemClickListener((recyclerView, position, v) -> {
            LocalDate date = dateAdapter.getDate(position);
            // Days after today are ignored, so the record is never dated in the future.
            if (!date.isAfter(new LocalDate())) {
                dateAdapter.setSelectedDate(date);
            }
        });
        unitGroup.setOnCheckedChangeListener((group, checkedId) -> {
            // Read before weightUnit changes: a weight typed in kg is turned to lb with the old
            // unit, then shown again converted for the new one.
            double weight = readWeight();
            weightUnit = checkedId == R.id.unit_kg ? 1 : 0;
            showWeight(weight);
            listener.onUnitSelected(weightUnit);
        });
        contentView.findViewById(R.id.btn_save).setOnClickListener(v -> save());
        contentView.findViewById(R.id.btn_cancel).setOnClickListener(v -> dismiss());
        setOnDismissListener(dialog -> {
            if (!saved) listener.cancel();
        });
    }

    private void save() {
        double weight = readWeight();
        // An empty or unparsable field reads as 0 and fails this check, which shows the error and
        // keeps the dialog open.
        if (weight < MIN_LBS || weight > MAX_LBS) {
            weightInput.setError(getContext().getString(R.string.rp_weight_invalid));
            return;
        }
        saved = true;
        dismiss();
        // LocalDate.toDate gives the selected day's midnight in the default time zone, passed on
        // as epoch milliseconds.
        listener.onWeightSaved(new WeightRecord(0, weight, dateAdapter.getSelectedDate().toDate().getTime()));
    }

    private void showWeight(double weightLbs) {
        weightInput.setText(weightLbs > 0 ? UnitConverter.formatDecimal(1, UnitConverter.poundsToKilograms(weightLbs, weightUnit)) : "");
    }

    /** The weight field in lb, 0 if empty or not a number. */
    private double readWeight() {
        try {
            return UnitConverter.kilogramsToPounds(Double.parseDouble(weightInput.getText().toString().trim()), weightUnit);
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
