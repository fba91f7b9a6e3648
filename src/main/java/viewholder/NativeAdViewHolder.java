/*
 * Looks up ly_ad only as the container the adapter fills with an ad view; the row has no click
 * handling of its own.
 */
package viewholder;

import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import galsatro.homeworkouts.workoutathome.musclebuilding.R;

/** A row that hosts an ad view. */
public class NativeAdViewHolder extends RecyclerView.ViewHolder {
    public LinearLayout adLayout;

    public NativeAdViewHolder(View itemView) {
        super(itemView);
        adLayout = itemView.findViewById(R.id.ly_ad);
    }
}
