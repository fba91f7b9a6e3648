/*
 * Places ReminderFragment in reminder_container on first creation; setupToolbar is left empty, so
 * the toolbar keeps what the base class sets.
 */
package galsatro.homeworkouts.noequipment.setting;

import android.os.Bundle;

import app.evtatro.ReminderFragment;
import galsatro.homeworkouts.noequipment.ToolbarActivity;
import galsatro.homeworkouts.workoutathome.musclebuilding.R;

/** The reminder list (ReminderFragment) under a toolbar with a back arrow. */
public class SettingReminderActivity extends ToolbarActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // On recreation the fragment manager restores the fragment, so adding it again would
        // replace it with a fresh one.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.reminder_container, ReminderFragment.newInstance(), ReminderFragment.TAG)
                    .commit();
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_setting_reminder;
    }

    @Override
    protected void setupToolbar() {
    }
}
