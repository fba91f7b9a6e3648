/*
 * Forwards a tap anywhere on the card to clickListener, which the adapter may set or replace after
 * the holder is built; while it is null, taps do nothing.
 */
package viewholder;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/** The card that invites to set a weekly goal. */
public class AddGoalViewHolder extends RecyclerView.ViewHolder {
    public View.OnClickListener clickListener;

    public AddGoalViewHolder(View itemView) {
        super(itemView);
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickListener != null) {
                    clickListener.onClick(v);
                }
            }
        });
    }
}
