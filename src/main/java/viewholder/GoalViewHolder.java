/*
 * Holds the goal card's day-circle container and its two counters, and routes taps to two settable
 * listeners. A tap on the card or on its edit button goes to addGoalClickListener, and a tap on
 * the remove button goes to removeIconClickListener.
 */
package viewholder;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import galsatro.homeworkouts.workoutathome.musclebuilding.R;

/** The weekly goal card: a circle per day of the week, days achieved and the goal. */
public class GoalViewHolder extends RecyclerView.ViewHolder {
    public LinearLayout daysLayout;
    public TextView achievedCountText;
    public TextView goalCountText;
    public View.OnClickListener addGoalClickListener;
    public View.OnClickListener removeIconClickListener;

    public GoalViewHolder(View itemView) {
        super(itemView);
        daysLayout = itemView.findViewById(R.id.ly_goal_days);
        achievedCountText = itemView.findViewById(R.id.tv_goal_achieved);
        goalCountText = itemView.findViewById(R.id.tv_goal_count);
        // One wrapper serves both the card and the edit button, and it reads the field at tap
        // time, so assigning addGoalClickListener after construction still takes effect.
        View.OnClickListener edit = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (addGoalClickListener != null) {
                    addGoalClickListener.onClick(v);
                }
            }
        };
        itemView.setOnClickListener(edit);
        itemView.findViewById(R.id.btn_goal_edit).setOnClickListener(edit);
        // The remove button has its own listener, so its taps are consumed there and do not also
        // reach the card's edit handler.
        itemView.findViewById(R.id.btn_goal_remove).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (removeIconClickListener != null) {
                    removeIconClickListener.onClick(v);
                }
            }
        });
    }
}
