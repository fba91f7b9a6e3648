/*
 * Looks up the text views for minutes, calories and workouts, with separate unit labels for
 * minutes and workouts so the number and the unit can be set apart. A tap on the card is forwarded
 * to clickListener.
 */
package viewholder;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import galsatro.homeworkouts.workoutathome.musclebuilding.R;

/** The totals card: workouts, calories and minutes so far. */
public class ReportViewHolder extends RecyclerView.ViewHolder {
    public TextView minutesText;
    public TextView minutesUnitText;
    public TextView caloriesText;
    public TextView workoutsText;
    public TextView workoutsUnitText;
    public View.OnClickListener clickListener;

    public ReportViewHolder(View itemView) {
        super(itemView);
        minutesText = itemView.findViewById(R.id.tv_report_minutes);
        minutesUnitText = itemView.findViewById(R.id.tv_report_minutes_unit);
        caloriesText = itemView.findViewById(R.id.tv_report_calories);
        workoutsText = itemView.findViewById(R.id.tv_report_workouts);
        workoutsUnitText = itemView.findViewById(R.id.tv_report_workouts_unit);
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Null until the adapter sets it; because the field is read at tap time, it can be
                // assigned after the holder is built.
                if (clickListener != null) {
                    clickListener.onClick(v);
                }
            }
        });
    }
}
