/*
 * Lets RecyclerView items be reordered by long-press drag, shows them grey while held, and reports
 * each move to an ItemSwipeListener that must update the adapter's data. Swiping is off, both
 * through isItemViewSwipeEnabled and through zero swipe flags, so onSwiped and the swipe branch of
 * onChildDraw matter only if those change. The item's original background is saved when a drag
 * starts and put back in clearView, which then notifies the optional ClearListener.
 */
package galsatro.homeworkouts.noequipment.utils;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

public class SwipeItemCallback extends ItemTouchHelper.Callback {

    private ItemSwipeListener actionListener;
    private ClearListener onClearListener;
    /**
     * Saved background, and a color where -1 means no color was saved. Once either is set, both
     * stay fixed for the life of this callback and are put back on every later item too.
     */
    private Drawable originalBackground = null;
    private int originalColor = -1;

    public SwipeItemCallback(ItemSwipeListener listener) {
        actionListener = listener;
    }

    @Override
    public boolean isItemViewSwipeEnabled() {
        return false;
    }

    @Override
    public boolean isLongPressDragEnabled() {
        return true;
    }

    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        // grid items can be dragged in all four directions, list items only up and down
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        if (layoutManager instanceof GridLayoutManager) {
            return ItemTouchHelper.Callback.makeMovementFlags(ItemTouchHelper.UP | ItemTouchHelper.DOWN
                    | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT, 0);
        } else {
            return ItemTouchHelper.Callback.makeMovementFlags(ItemTouchHelper.UP | ItemTouchHelper.DOWN, 0);
        }
    }

    @Override
    public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
        //  remember the original background and highlight the item while it is moved
        if (actionState != ItemTouchHelper.ACTION_STATE_IDLE) {
            // Captured only on the first non-idle state. An item without a background records
            // color 0, so clearView sets a transparent background.
            if (originalBackground == null && originalColor == -1) {
                Drawable background = viewHolder.itemView.getBackground();
                if(background == null){
                    originalColor = 0;
                }else{
                    originalBackground = background;
                }
            }
            viewHolder.itemView.setBackgroundColor(Color.LTGRAY); // set the background of item to gray
        }

        super.onSelectedChanged(viewHolder, actionState);
    }

    @Override
    public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        super.clearView(recyclerView, viewHolder);
        // Restores full opacity after the swipe fade in onChildDraw.
        viewHolder.itemView.setAlpha(1f);
        if (originalBackground != null) {
            viewHolder.itemView.setBackgroundDrawable(originalBackground);
        }
        // Color 0 restores transparency; -1 means only a drawable, or nothing, was saved.
        if(originalColor != -1){
            viewHolder.itemView.setBackgroundColor(originalColor);
        }

        if (onClearListener != null) {
            onClearListener.onClear();
        }
    }

    /*
        Callback when two items are dragged (exchanged)
     */
    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
        int fromPosition = viewHolder.getAdapterPosition();//  get the original location
        int toPosition = target.getAdapterPosition();//  get the destination location
        // Returning true tells ItemTouchHelper the move happened, so the listener has to move the
        // item in the adapter's data.
        actionListener.onItemMoved(fromPosition, toPosition);
        return true;
    }

    public SwipeItemCallback setOnClearListener(ClearListener listener) {
        onClearListener = listener;
        // Returns this so the listener can be set in the same expression as the constructor call.
        return this;
    }

    /*
        Callback when an item is swiped away
     */
    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
        int position = viewHolder.getAdapterPosition();
        actionListener.onItemSwiped(position);
    }

    /*
        Swipe to do related processing
        */
    @Override
    public void onChildDraw(Canvas c, RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, float dX, float dY, int actionState, boolean isCurrentlyActive) {
        if (actionState == ItemTouchHelper.ACTION_STATE_SWIPE) {
            // The item fades with distance: a 270-pixel swipe on a 1080-pixel item gives alpha
            // 0.75, reaching 0 at full width.
            float alpha = 1 - Math.abs(dX) / viewHolder.itemView.getWidth();
            viewHolder.itemView.setAlpha(alpha);  // Translucent process when sliding out
            viewHolder.itemView.setTranslationX(dX);  // View slide with finger
        } else {
            // Drags and other states get the default drawing, which moves the view by dX and dY.
            super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);
        }
    }

    public interface ItemSwipeListener {
        void onItemSwiped(int position);

        void onItemMoved(int from, int to);
    }

    public interface ClearListener {
        void onClear();
    }
}
