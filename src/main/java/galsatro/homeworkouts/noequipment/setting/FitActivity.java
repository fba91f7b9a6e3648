/*
 * Shows the plain layout under a toolbar titled with the health-data string; it has no logic of
 * its own.
 */
package galsatro.homeworkouts.noequipment.setting;


import galsatro.homeworkouts.noequipment.ToolbarActivity;
import galsatro.homeworkouts.workoutathome.musclebuilding.R;

/** The health-data screen of the settings page. */
public class FitActivity extends ToolbarActivity {
    @Override
    protected int getLayoutId() {
        return R.layout.activity_plain;
    }

    @Override
    protected void setupToolbar() {
        getSupportActionBar().setTitle(R.string.setting_fit_health_data);
    }
}
