/*
 * Backs a RecyclerView list of a workout's exercises, binding each Exercise to a row that shows
 * its name, a count or duration label and a frame animation played by an ExerciseAnimator. The
 * adapter keeps its own list built from the WorkoutInfo. Drag moves and swipes arrive through
 * SwipeItemCallback.ItemSwipeListener and change that list in place, and backupItems and
 * restoreItems snapshot it and swap it back. Holders attached to the window are tracked so the
 * host can pause, resume or release their animations together. Edit mode swaps each row's more
 * button for an action bar, and a row tap reports that row's bound position to an
 * InstructionListener.
 */
package workout.adapter;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.strings.StringDecryptor;

import galsatro.homeworkouts.noequipment.utils.ExerciseAnimator;
import galsatro.homeworkouts.noequipment.utils.SwipeItemCallback;
import galsatro.homeworkouts.noequipment.utils.UiUtils;
import galsatro.homeworkouts.workoutathome.musclebuilding.R;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import workout.data.Exercise;
import workout.data.WorkoutInfo;

public class InstructionAdapter extends RecyclerView.Adapter<InstructionAdapter.InstructionViewHolder> implements SwipeItemCallback.ItemSwipeListener {

    /**
     * The pixel size applied to each row's exercise image and passed to its animator. Both fields
     * are read from resources in the constructor, before any view holder exists, because the
     * holder constructor uses them.
     */
    private final int imageWidth;
    private final int imageHeight;
    /**
     * The list that all positions refer to. updateItems and restoreItems replace it wholesale,
     * while replaceItems, onItemSwiped and onItemMoved change it in place.
     */
    private ArrayList<Exercise> items;
    /**
     * Set only by backupItems, so backupItems must run before restoreItems; until then this is
     * null and restoring it would leave items null.
     */
    private ArrayList<Exercise> originalItems;
    /**
     * Held weakly and overwritten with the parent's context in onCreateViewHolder. The holder
     * constructor reads it to build the row's animator.
     */
    private WeakReference<Context> contextRef;
    /**
     * Only stored and returned through isDragEnabled; nothing in this adapter acts on it.
     */
    private boolean dragEnabled = true;
    private int selectedIndex = 0;
    private InstructionListener listener;
    /**
     * The position drawn with the replaced-item background; -1 matches no row. setHighlightedIndex
     * does not notify, so the caller must refresh the list before the change shows.
     */
    private int highlightedIndex = -1;
    /**
     * The holders currently attached to the window, added and removed in the attach and detach
     * callbacks. pauseAnimations, resumeAnimations and releaseHolders iterate this list.
     */
    public ArrayList<InstructionViewHolder> holders = new ArrayList<>();
    private int workoutType;

    private boolean editMode = false;

    public void setEditMode(boolean enable) {
        // Rebinds every row only when the mode actually changes, because onBindViewHolder is where
        // the action bar and more button visibility are set.
        if (this.editMode != enable) {
            this.editMode = enable;
            notifyDataSetChanged();
        }
    }

    /**
     * Builds a new list from the workout's exercises, so reordering here does not reorder the
     * WorkoutInfo list; the Exercise objects themselves are shared. A null exercise list gives an
     * empty adapter.
     */
    public InstructionAdapter(Activity context, WorkoutInfo workoutInfo) {
        contextRef = new WeakReference<>(context);
        if (workoutInfo.getExercises() != null) {
            items = new ArrayList<>(workoutInfo.getExercises());
            Collections.copy(items, workoutInfo.getExercises());
        } else {
            items = new ArrayList<>();
        }
        workoutType = workoutInfo.getType();
        imageWidth = context.getResources().getDimensionPixelSize(R.dimen.instruction_action_image_height);
        imageHeight = context.getResources().getDimensionPixelSize(R.dimen.instruction_action_image_height);
    }

    /**
     * Takes a shallow snapshot of the current order. Changes made to the shared Exercise objects
     * survive a restore, but removals and moves made afterwards do not.
     */
    public void backupItems() {
        originalItems = new ArrayList<>(items);
        Collections.copy(originalItems, items);
    }

    public void restoreItems() {
        // Points items at the snapshot object itself and does not notify, so the caller must
        // refresh the list. Edits made after this also change the snapshot.
        items = originalItems;
    }

    public Exercise getItem(int index) {
        return items.get(index);
    }

    public ArrayList<Exercise> getItems() {
        // Returns the live list, not a copy, so the caller sees later moves and swipes.
        return items;
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }

    public boolean isEditMode() {
        return editMode;
    }

    public boolean isDragEnabled() {
        return dragEnabled;
    }

    /**
     * Binds a row by position. The time label is a formatted duration when the category equals a
     * decoded value; otherwise it is a decoded prefix followed by the raw count, so a count of 30
     * shows that prefix plus 30.
     */
    @Override public void onBindViewHolder(final InstructionViewHolder holder, int position) {
        log(StringDecryptor.decode("", "") + position);
        Exercise item = items.get(position);
        // A null entry returns early and leaves the recycled row showing whatever it last bound.
        if (item == null) return;
        holder.titleView.setText(item.getName());
        String timeLabel = TextUtils.equals(item.getCategory(), StringDecryptor.decode("", "")) ?
            UiUtils.formatDuration(item.getCount()) : StringDecryptor.decode("", "") + item.getCount();
        holder.timeView.setText(timeLabel);
        // Stores the position on the row so that the click listener in InstructionViewHolder can
        // report it.
        holder.root.setTag(position);

        // Both branches set the background because rows are recycled; without the else branch, a
        // highlight would carry over onto another position.
        if (highlightedIndex == position) {
            holder.titleLayout.setBackgroundResource(R.drawable.bg_replaced_item);
        } else {
            holder.titleLayout.setBackgroundResource(R.color.no_color);
        }

        if (holder.animator != null) {
            // Gives the animator this exercise's frames and restarts it unpaused, which undoes the
            // pause set in onViewRecycled.
            holder.animator.setItems(item.getItems());
            holder.animator.start();
            holder.animator.setPaused(false);
        }

        if (editMode) {
            holder.actionBar.setVisibility(View.VISIBLE);
            holder.moreButton.setVisibility(View.GONE);
        } else {
            holder.actionBar.setVisibility(View.GONE);
            holder.moreButton.setVisibility(View.VISIBLE);
        }
    }

    @Override public InstructionViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final Context context = parent.getContext();
        // Refreshes contextRef from the parent before the holder is constructed, because the
        // holder constructor reads it to create the animator.
        contextRef = new WeakReference<>(context);
        final View root = LayoutInflater.from(context).inflate(R.layout.instruction_list_item, parent, false);
        return new InstructionViewHolder(root);
    }

    @Override public long getItemId(int position) {
        // Uses the position as the id, so ids follow positions rather than particular exercises.
        return position;
    }

    @Override public void onViewAttachedToWindow(InstructionViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        log(StringDecryptor.decode("", "") + holder.getAdapterPosition());
        // Tracking starts when a row attaches and ends when it detaches, so the bulk animation
        // methods reach only the rows currently on the window.
        holders.add(holder);
        log(StringDecryptor.decode("", "") + holders.size());
    }

    @Override public void onViewDetachedFromWindow(InstructionViewHolder holder) {
        super.onViewDetachedFromWindow(holder);
        log(StringDecryptor.decode("", "") + holder.getAdapterPosition());
        holders.remove(holder);
        log(StringDecryptor.decode("", "") + holders.size());
    }

    @Override public void onViewRecycled(InstructionViewHolder holder) {
        super.onViewRecycled(holder);
        log(StringDecryptor.decode("", "") + holder.getAdapterPosition());
        // Pauses the animator instead of releasing it, because the holder may be bound again;
        // releaseHolders is the only place that releases animators.
        holder.animator.setPaused(true);
    }

    /**
     * Acts only on the holders in holders at the moment of the call, that is, the attached ones.
     */
    public void pauseAnimations() {
        if (holders != null) {
            for (InstructionViewHolder holder : holders) {
                if (holder.animator != null) {
                    holder.animator.setPaused(true);
                }
            }
        }
    }

    /**
     * Releases each tracked animator, detaches each row's views and empties holders.
     * resumeAnimations afterwards finds nothing to resume until new rows attach.
     */
    public void releaseHolders() {
        if (holders != null) {
            for (InstructionViewHolder holder : holders) {
                if (holder.animator != null) {
                    holder.animator.release();
                }
                detachFromParent(holder.itemView);
            }
            holders.clear();
        }
    }

    /**
     * Removes every child of the row's parent, not just this row. Any exception is caught and
     * printed.
     */
    private void detachFromParent(View itemView) {
        if (itemView != null && itemView.getParent() != null) {
            try {
                ((ViewGroup) itemView.getParent()).removeAllViews();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Adopts the caller's list object as the adapter's list, so later changes the caller makes to
     * it show through. The try only guards notifyDataSetChanged.
     */
    public void updateItems(ArrayList<Exercise> items) {
        try {
            this.items = items;
            notifyDataSetChanged();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The counterpart of pauseAnimations: it unpauses and restarts the animators of the attached
     * holders.
     */
    public void resumeAnimations() {
        if (holders != null) {
            for (InstructionViewHolder holder : holders) {
                if (holder.animator != null) {
                    holder.animator.setPaused(false);
                    holder.animator.start();
                }
            }
        }
    }

    public void setDragEnabled(boolean value) {
        dragEnabled = value;
    }

    @Override public int getItemCount() {
        return items.size();
    }

    @Override public int getItemViewType(int position) {
        return super.getItemViewType(position);
    }

    /**
     * Refills the existing list in place and ignores null or empty input, so this method never
     * empties the list. It does not notify, so the caller must refresh the view.
     */
    public void replaceItems(List<Exercise> exercises) {
        if (exercises != null && exercises.size() > 0) {
            items.clear();
            items.addAll(exercises);
        }
    }

    public void setListener(InstructionListener listener) {
        this.listener = listener;
    }

    public void setHighlightedIndex(int index) {
        highlightedIndex = index;
    }

    public void setSelectedIndex(int index) {
        selectedIndex = index;
    }

    @Override public void onItemSwiped(int index) {
        // Removes the swiped exercise and animates its removal; every item after it moves down one
        // position.
        items.remove(index);
        notifyItemRemoved(index);
    }

    /**
     * Moves the item through adjacent swaps, so each exercise between the two indices shifts one
     * place. For example, moving 1 to 4 swaps (1,2), (2,3) and (3,4), which leaves the old items
     * 2, 3 and 4 at positions 1, 2 and 3 and the moved item at 4. If an index is out of range, the
     * exception is caught and printed after the swaps already done, and no move is notified.
     */
    @Override public void onItemMoved(int fromIndex, int toIndex) {
        try {
            if (fromIndex < toIndex) {
                for (int i = fromIndex; i < toIndex; i++) {
                    Collections.swap(items, i, i + 1);
                }
            } else {
                for (int i = fromIndex; i > toIndex; i--) {
                    Collections.swap(items, i, i - 1);
                }
            }
            notifyItemMoved(fromIndex, toIndex);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Receives taps on a row, together with the position stored in that row's tag at its last
     * bind.
     */
    public interface InstructionListener {

        /** An exercise row was tapped. */
        void onItemClick(int position);
    }

    // Logging is disabled
    private void log(String message) {
    }

    /**
     * Looks up each row's views once, wires the click listener and creates the row's animator.
     * Being an inner class, it reads the adapter's image size, context and listener.
     */
    public class InstructionViewHolder extends RecyclerView.ViewHolder {

        public View root;
        public TextView titleView;
        public ImageView exerciseImage;
        public TextView timeView;
        public ImageView moreButton;
        public LinearLayout actionBar;
        public ExerciseAnimator animator;
        public View titleLayout;

        public InstructionViewHolder(View itemView) {
            super(itemView);
            root = itemView.findViewById(R.id.root);
            // The listener is read at tap time, so setListener also works for rows created before
            // it was called. A tap that arrives before the first bind carries no tag and is
            // ignored.
            root.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null && v.getTag() != null) {
                        listener.onItemClick((Integer) v.getTag());
                    }
                }
            });
            titleLayout = itemView.findViewById(R.id.title_layout);
            titleView = itemView.findViewById(R.id.title);
            exerciseImage = itemView.findViewById(R.id.iv_exercise);

            // Resizes the image to the adapter's size before the animator is built with the same
            // size. The cast requires the image to sit inside a LinearLayout.
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) exerciseImage.getLayoutParams();
            params.width = imageWidth;
            params.height = imageHeight;
            exerciseImage.setLayoutParams(params);

            animator = new ExerciseAnimator(contextRef.get(), exerciseImage, imageWidth, imageHeight, StringDecryptor.decode("", ""));

            timeView = itemView.findViewById(R.id.time);
            actionBar = itemView.findViewById(R.id.ly_bar);

            moreButton = itemView.findViewById(R.id.iv_more);
        }
    }
}
