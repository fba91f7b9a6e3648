/*
 * Wraps the spacer view unchanged; there are no views to look up and no taps to handle.
 */
package viewholder;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/** An empty spacer row. */
public class SpaceViewHolder extends RecyclerView.ViewHolder {
    public SpaceViewHolder(View itemView) {
        super(itemView);
    }
}
