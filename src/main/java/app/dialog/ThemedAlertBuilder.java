/*
 * An AlertDialog.Builder that always applies the v7_alert_dialog_theme style. ReminderDialog and
 * WheelPickerDialog both use it.
 */
package app.dialog;

import android.content.Context;

import androidx.appcompat.app.AlertDialog;

import galsatro.homeworkouts.workoutathome.musclebuilding.R;

public class ThemedAlertBuilder extends AlertDialog.Builder {
    public ThemedAlertBuilder(Context context) {
        super(context, R.style.v7_alert_dialog_theme);
    }
}
