/*
 * Adapts instruction-list clicks to the activity: each clicked position is passed unchanged to
 * showExerciseInfo on the held InstructionActivity.
 */
package app.strings;

import workout.adapter.InstructionAdapter;
import galsatro.homeworkouts.noequipment.InstructionActivity;

public final class ActivityHolder implements InstructionAdapter.InstructionListener{
    public final InstructionActivity activity;
    public ActivityHolder(InstructionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(int position) {
        activity.showExerciseInfo(position);
    }
}
