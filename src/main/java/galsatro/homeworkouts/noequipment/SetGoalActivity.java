/*
 * Edits the weekly goal in fields: goalDays and firstDay start from SettingsStore, the two pickers
 * change only these fields and refresh the labels, and nothing is written until Save. saveGoal
 * stores both values, sets RESULT_GOAL_SET and finishes; leaving any other way keeps the stored
 * goal.
 */
package galsatro.homeworkouts.noequipment;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import app.dialog.DayPickerDialog;
import app.dialog.WheelPickerDialog;
import app.settings.SettingsStore;
import app.strings.StringDecryptor;

import galsatro.homeworkouts.noequipment.utils.WeekUtils;
import galsatro.homeworkouts.workoutathome.musclebuilding.R;

/** Sets the weekly goal: training days per week and the first day of the week. */
public class SetGoalActivity extends ToolbarActivity {
    /**
     * RESULT_FIRST_USER is the first result code free for app use, so callers can tell a saved
     * goal from RESULT_OK or RESULT_CANCELED.
     */
    public static final int RESULT_GOAL_SET = RESULT_FIRST_USER;
    private int goalDays;
    private int firstDay;
    private TextView goalDaysText;
    private TextView firstDayText;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_set_goal;
    }

    @Override
    protected void setupToolbar() {
        getSupportActionBar().setTitle(R.string.workout_goal_text);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With no stored value the goal is 4 days.
        goalDays = SettingsStore.getIntPref(this, StringDecryptor.decode("", ""), 4);
        firstDay = SettingsStore.getExerciseGoalStartDayOfWeek(this);
        goalDaysText = findViewById(R.id.tv_goal_days);
        firstDayText = findViewById(R.id.tv_first_day);
        findViewById(R.id.ly_goal_days).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDaysPicker();
            }
        });
        findViewById(R.id.ly_first_day).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showFirstDayPicker();
            }
        });
        findViewById(R.id.btn_save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveGoal();
            }
        });
        refreshViews();
    }

    private void showDaysPicker() {
        // Labels run "1" to "7"; the picker works in 0-based indexes, so goalDays - 1 preselects
        // the current goal and day + 1 converts back, e.g. index 2 gives 3 days.
        String[] labels = new String[7];
        for (int i = 0; i < labels.length; i++) {
            labels[i] = String.valueOf(i + 1);
        }
        new DayPickerDialog(this, labels, goalDays - 1, new DayPickerDialog.OnDaySelectedListener() {
            @Override
            public void onDaySelected(int day) {
                goalDays = day + 1;
                refreshViews();
            }
        }).show(this);
    }

    private void showFirstDayPicker() {
        // The stored first day is a Calendar day constant; WeekUtils maps it to the wheel's index
        // and the chosen index back.
        new WheelPickerDialog(this, WeekUtils.getWeekNames(this), WeekUtils.toWeekIndex(firstDay),
                getString(R.string.goal_first_day_of_week), new WheelPickerDialog.ItemListener() {
            @Override
            public void onItemSelected(int selectedIndex) {
                firstDay = WeekUtils.toCalendarDay(selectedIndex);
                refreshViews();
            }
        }).show(this);
    }

    private void refreshViews() {
        goalDaysText.setText(String.valueOf(goalDays));
        firstDayText.setText(WeekUtils.getWeekName(this, firstDay));
    }

    private void saveGoal() {
        // The same key expression that onCreate reads, so the next visit shows the saved goal.
        SettingsStore.putIntPref(this, StringDecryptor.decode("", ""), goalDays);
        SettingsStore.setExerciseGoalStartDayOfWeek(this, firstDay);
        setResult(RESULT_GOAL_SET);
        finish();
    }
}
