/*
 * Shows the plain layout and adds nothing to the toolbar. Only the layout id and an empty
 * setupToolbar are supplied to ToolbarActivity.
 */
package galsatro.homeworkouts.noequipment;

import galsatro.homeworkouts.workoutathome.musclebuilding.R;

/** The debug screen behind the version footer of the settings page (opens only when DebugGate is unlocked). */
public class DebugActivity extends ToolbarActivity {
    @Override
    protected int getLayoutId() {
        return R.layout.activity_plain;
    }

    @Override
    protected void setupToolbar() {
    }
}
