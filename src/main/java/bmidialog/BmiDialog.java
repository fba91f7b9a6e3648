/*
 * Runs a dialog for editing weight and height. setData hands in units, values, listener and button
 * label, and onCreateDialog reads them to fill the fields, so setData must come first. Values are
 * kept internally in the hand-out units and converted only for display. Each unit switch reads the
 * fields back before changing unit, then redraws. The listener hears unit changes at once, both
 * values on the positive button, and every dismissal.
 */
package bmidialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.core.util.Pair;
import androidx.fragment.app.DialogFragment;

import app.measure.UnitConverter;
import galsatro.homeworkouts.workoutathome.musclebuilding.R;

/**
 * Weight and height for the BMI. Weights are handed in and out in lb (weight unit 0 = lb, 1 = kg),
 * heights in cm (height unit 0 = cm, 3 = ft + in); a field left empty is handed out as 0.
 */
public class BmiDialog extends DialogFragment {
    public static final int PAGE_WEIGHT = 0;
    public static final int PAGE_HEIGHT = 1;

    public interface OnBmiSetListener {
        void onBodyDataSaved(double weight, double height);

        void onWeightUnitChanged(int unit);

        void onHeightUnitChanged(int unit);

        void onDialogDismissed();
    }

    private int weightUnit;
    private double weight;
    private int heightUnit;
    private double height;
    private OnBmiSetListener listener;
    private String buttonText;
    private int initialPage = PAGE_WEIGHT;

    private EditText weightInput;
    private EditText cmInput;
    private EditText feetInput;
    private EditText inchInput;

    public void setData(int weightUnit, double weight, int heightUnit, double height,
                        OnBmiSetListener listener, String buttonText) {
        this.weightUnit = weightUnit;
        this.weight = weight;
        this.heightUnit = heightUnit;
        this.height = height;
        this.listener = listener;
        this.buttonText = buttonText;
    }

    /** PAGE_WEIGHT or PAGE_HEIGHT: the field that takes the focus. */
    public void setInitialPage(int page) {
        initialPage = page;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        View view = LayoutInflater.from(requireActivity()).inflate(R.layout.dialog_bmi, null);
        weightInput = view.findViewById(R.id.weight_input);
        cmInput = view.findViewById(R.id.height_cm_input);
        feetInput = view.findViewById(R.id.height_ft_input);
        inchInput = view.findViewById(R.id.height_in_input);
        showWeight();
        showHeight();
        RadioGroup weightUnits = view.findViewById(R.id.weight_unit_group);
        // Unit 1 checks kg and any other unit checks lb. The check comes before the listener, so
        // it does not report a change.
        weightUnits.check(weightUnit == 1 ? R.id.unit_kg : R.id.unit_lb);
        weightUnits.setOnCheckedChangeListener((group, checkedId) -> {
            // The field is read in the old unit first; otherwise switching would show the
            // handed-in value instead of what was typed.
            weight = readWeight();
            weightUnit = checkedId == R.id.unit_kg ? 1 : 0;
            showWeight();
            if (listener != null) listener.onWeightUnitChanged(weightUnit);
        });
        RadioGroup heightUnits = view.findViewById(R.id.height_unit_group);
        // Height unit 3 checks feet and inches, and any other unit checks centimetres.
        heightUnits.check(heightUnit == 3 ? R.id.unit_ft_in : R.id.unit_cm);
        heightUnits.setOnCheckedChangeListener((group, checkedId) -> {
            height = readHeight();
            heightUnit = checkedId == R.id.unit_ft_in ? 3 : 0;
            showHeight();
            if (listener != null) listener.onHeightUnitChanged(heightUnit);
        });
        // PAGE_HEIGHT focuses the feet or centimetre field depending on the height unit; any other
        // page focuses weight.
        EditText focus = initialPage == PAGE_HEIGHT ? (heightUnit == 3 ? feetInput : cmInput) : weightInput;
        focus.requestFocus();
        return new AlertDialog.Builder(requireActivity())
                .setView(view)
                .setPositiveButton(buttonText, (dialog, which) -> {
                    // Both fields are read at the moment of the click, so text typed since the
                    // last unit switch is included. The listener may be null.
                    if (listener != null) listener.onBodyDataSaved(readWeight(), readHeight());
                })
                .setNegativeButton(R.string.cancel, null)
                .create();
    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        super.onDismiss(dialog);
        // Runs after saving too, so a listener sees onBodyDataSaved followed by onDialogDismissed.
        if (listener != null) listener.onDialogDismissed();
    }

    private void showWeight() {
        weightInput.setText(weight > 0 ? UnitConverter.formatDecimal(1, UnitConverter.poundsToKilograms(weight, weightUnit)) : "");
    }

    private void showHeight() {
        boolean feet = heightUnit == 3;
        cmInput.setVisibility(feet ? View.GONE : View.VISIBLE);
        feetInput.setVisibility(feet ? View.VISIBLE : View.GONE);
        inchInput.setVisibility(feet ? View.VISIBLE : View.GONE);
        // A height of 0 or less clears all three fields, whichever are visible.
        if (height <= 0) {
            cmInput.setText("");
            feetInput.setText("");
            inchInput.setText("");
        } else if (feet) {
            Pair<Integer, Double> feetAndInches = UnitConverter.toFeetAndInches(UnitConverter.convertLengthToMetric(height, 3));
            feetInput.setText(String.valueOf(feetAndInches.first));
            inchInput.setText(String.valueOf(feetAndInches.second));
        } else {
            cmInput.setText(UnitConverter.formatDecimal(1, height));
        }
    }

    /** The weight field in lb, 0 if empty or not a number. */
    private double readWeight() {
        return UnitConverter.kilogramsToPounds(parse(weightInput), weightUnit);
    }

    /** The height fields in cm, 0 if empty or not a number. */
    private double readHeight() {
        if (heightUnit == 3) {
            // Feet and inches are combined into inches before conversion: 5 ft 10 in gives 5 * 12
            // + 10 = 70.
            return UnitConverter.convertLengthFromMetric(parse(feetInput) * 12 + parse(inchInput), 3);
        }
        return parse(cmInput);
    }

    /**
     * Empty text makes Double.parseDouble throw NumberFormatException, so an empty field reads as
     * 0, like non-numeric text.
     */
    private static double parse(EditText input) {
        try {
            return Double.parseDouble(input.getText().toString().trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
