/*
 * Looks up the level row's views once from the item view and forwards a tap on the whole row to
 * clickListener as the row's adapter position. The adapter fills the views and sets clickListener;
 * until the listener is set, taps are ignored.
 */
package holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import galsatro.homeworkouts.workoutathome.musclebuilding.R;

/** A level row of a workout plan; a tap hands its position to the listener. */
public class LevelViewHolder extends RecyclerView.ViewHolder {
    public ImageView backgroundView;
    public ImageView iconView;
    public TextView numberView;
    public TextView titleView;
    public TextView intensityView;
    public LevelClickListener clickListener;

    public LevelViewHolder(View itemView) {
        super(itemView);
        backgroundView = itemView.findViewById(R.id.iv_bg);
        iconView = itemView.findViewById(R.id.iv_icon);
        numberView = itemView.findViewById(R.id.tv_level);
        titleView = itemView.findViewById(R.id.tv_title);
        intensityView = itemView.findViewById(R.id.tv_intensity);
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A row that is being removed or is not yet laid out has no adapter position, so
                // such taps are dropped and the listener never receives NO_POSITION.
                if (clickListener != null && getAdapterPosition() != RecyclerView.NO_POSITION) {
                    clickListener.onLevelClick(getAdapterPosition());
                }
            }
        });
    }

    public interface LevelClickListener {
        void onLevelClick(int position);
    }
}
