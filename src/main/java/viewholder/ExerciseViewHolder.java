/*
 * Looks up the card's picture and three text views once, and forwards a tap on the card to
 * listener as the card's adapter position.
 */
package viewholder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import galsatro.homeworkouts.workoutathome.musclebuilding.R;

/** A workout plan card: picture, name, level reached and the last time it was done. */
public class ExerciseViewHolder extends RecyclerView.ViewHolder {
    public ImageView imageView;
    public TextView nameText;
    public TextView levelText;
    public TextView lastTimeText;
    public ExerciseClickListener listener;

    public ExerciseViewHolder(View itemView) {
        super(itemView);
        imageView = itemView.findViewById(R.id.iv_workout);
        nameText = itemView.findViewById(R.id.tv_workout_title);
        levelText = itemView.findViewById(R.id.tv_workout_level);
        lastTimeText = itemView.findViewById(R.id.tv_workout_last_time);
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A card that is being removed or not yet laid out has no adapter position, so its
                // taps are dropped, as are taps made before listener is set.
                if (listener != null && getAdapterPosition() != RecyclerView.NO_POSITION) {
                    listener.onItemClick(getAdapterPosition());
                }
            }
        });
    }

    public interface ExerciseClickListener {
        void onItemClick(int position);
    }
}
