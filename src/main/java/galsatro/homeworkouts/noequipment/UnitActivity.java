/*
 * Lets the user pick the weight and height units in two single-choice dialogs; each choice is
 * written to SettingsStore at once, the dialog closes and showUnits redraws both labels. Views and
 * click listeners are set up in setupToolbar.
 */
package galsatro.homeworkouts.noequipment;

import android.widget.TextView;

import app.dialog.ThemedAlertBuilder;
import app.settings.SettingsStore;
import galsatro.homeworkouts.workoutathome.musclebuilding.R;

/** The units: weight in lbs (0) or kg (1), height in cm (0) or ft + in (3), as SettingsStore keeps them. */
public class UnitActivity extends ToolbarActivity {
    /**
     * Maps the height dialog's index to the stored unit: index 0 stores 0, index 1 stores 3.
     */
    private static final int[] HEIGHT_UNITS = {0, 3};

    private TextView weightText;
    private TextView heightText;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_unit;
    }

    @Override
    protected void setupToolbar() {
        getSupportActionBar().setTitle(R.string.set_units);
        weightText = findViewById(R.id.text_weight_unit);
        heightText = findViewById(R.id.text_height_unit);
        findViewById(R.id.layout_weight_unit).setOnClickListener(v -> new ThemedAlertBuilder(this)
                .setSingleChoiceItems(weightNames(), SettingsStore.getWeightUnit(this), (dialog, which) -> {
                    SettingsStore.setWeightUnit(this, which);
                    dialog.dismiss();
                    showUnits();
                }).show());
        findViewById(R.id.layout_height_unit).setOnClickListener(v -> new ThemedAlertBuilder(this)
                .setSingleChoiceItems(heightNames(), heightIndex(), (dialog, which) -> {
                    SettingsStore.setHeightUnit(this, HEIGHT_UNITS[which]);
                    dialog.dismiss();
                    showUnits();
                }).show());
        showUnits();
    }

    private String[] weightNames() {
        return new String[]{getString(R.string.lbs), getString(R.string.kg_small)};
    }

    private String[] heightNames() {
        return new String[]{getString(R.string.rp_cm), getString(R.string.rp_ft) + " + " + getString(R.string.rp_in)};
    }

    private int heightIndex() {
        // Any stored height unit other than 3 counts as index 0.
        return SettingsStore.getHeightUnit(this) == HEIGHT_UNITS[1] ? 1 : 0;
    }

    private void showUnits() {
        // Any weight unit other than 1 shows as lbs, so every stored value picks a valid label.
        weightText.setText(weightNames()[SettingsStore.getWeightUnit(this) == 1 ? 1 : 0]);
        heightText.setText(heightNames()[heightIndex()]);
    }
}
