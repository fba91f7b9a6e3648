/*
 * Holds the row's title TextView, looked up once so each section's text can be set on bind without
 * searching again.
 */
package viewholder;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import galsatro.homeworkouts.workoutathome.musclebuilding.R;

/** A section title row. */
public class SectionViewHolder extends RecyclerView.ViewHolder {
    public TextView titleText;

    public SectionViewHolder(View itemView) {
        super(itemView);
        titleText = itemView.findViewById(R.id.tv_section_title);
    }
}
