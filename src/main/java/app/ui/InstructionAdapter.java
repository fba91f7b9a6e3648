/*
 * Shows a workout plan's steps in a RecyclerView. Each row has the step's name, a duration or
 * count string and an ExerciseAnimator that plays the step's frames. The adapter works on its own
 * copy of the plan's step list: backupOriginal and restoreOriginal save and bring back that list,
 * while the drag and swipe callbacks from ItemTouchHelperCallback reorder or remove entries in
 * place. Holders are kept in boundHolders while they are attached to the window, so pauseAll,
 * resumeAll and releaseAll can drive every attached animation together. Edit mode swaps each row's
 * more icon for its drag bar.
 */
package app.ui;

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

import galsatro.homeworkouts.noequipment.utils.ExerciseAnimator;
import galsatro.homeworkouts.noequipment.utils.ItemTouchHelperCallback;
import galsatro.homeworkouts.noequipment.utils.TimeFormatter;
import galsatro.homeworkouts.workoutathome.musclebuilding.R;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import app.strings.StringDecryptor;

import app.model.WorkoutPlan;
import app.model.WorkoutStep;

public class InstructionAdapter extends RecyclerView.Adapter<InstructionAdapter.InstructionViewHolder> implements ItemTouchHelperCallback.ItemTouchListener {

    private OnItemChangeListener listener;
    /**
     * Held weakly so the adapter does not keep the Activity alive; onCreateViewHolder replaces it
     * with the parent's context, and each new holder reads it to build its animator.
     */
    private WeakReference<Context> contextRef;

    /**
     * Non-static because the constructor reads the adapter's imageWidth, imageHeight and
     * contextRef. The image view is resized to that size before the animator is built with the
     * same size.
     */
    public class InstructionViewHolder extends RecyclerView.ViewHolder {
        public View root;
        public TextView title;
        public ImageView iconImage;
        public ExerciseAnimator controller;
        public LinearLayout barLayout;
        public ImageView moreIcon;
        public TextView time;
        public View titleLayout;
        public InstructionViewHolder(View itemView) {
            super(itemView);
            root = itemView.findViewById(R.id.root);
            titleLayout = itemView.findViewById(R.id.title_layout);
            title = (TextView) itemView.findViewById(R.id.title);
            iconImage = (ImageView) itemView.findViewById(R.id.iv_exercise);
            LinearLayout.LayoutParams imageLayoutParams = (LinearLayout.LayoutParams) iconImage.getLayoutParams();
            imageLayoutParams.width = imageWidth;
            imageLayoutParams.height = imageHeight;
            iconImage.setLayoutParams(imageLayoutParams);
            // contextRef.get() returns null once the referenced context has been collected;
            // onCreateViewHolder refreshes the reference just before this constructor runs.
            controller = new ExerciseAnimator(contextRef.get(), iconImage, imageWidth, imageHeight, StringDecryptor.decode("", ""));

            time = (TextView) itemView.findViewById(R.id.time);
            barLayout = (LinearLayout) itemView.findViewById(R.id.ly_bar);
            moreIcon = (ImageView) itemView.findViewById(R.id.iv_more);
        }
    }

    public interface OnItemChangeListener {
    }
    /**
     * The list the RecyclerView shows; drag moves, swipe removals and replaceItems all change it
     * in place.
     */
    private ArrayList<WorkoutStep> items;
    /**
     * Snapshot taken by backupOriginal; it stays null until that method is called.
     */
    private ArrayList<WorkoutStep> originalItems;
    private int planId;
    private int mode = 0;
    /**
     * A value of -1 marks no row, since adapter positions start at 0.
     */
    private int highlightedPosition = -1;
    /**
     * Holds only holders that are currently attached to the window; the attach and detach
     * callbacks below add and remove them.
     */
    public ArrayList<InstructionViewHolder> boundHolders = new ArrayList<InstructionViewHolder>();
    private boolean editMode = false;
    private final int imageWidth, imageHeight;
    public InstructionAdapter(Activity activity, WorkoutPlan plan) {
        this.contextRef = new WeakReference<Context>(activity);

        // Copying into a new list lets reordering and removal leave the plan's own list alone, but
        // both lists share the same WorkoutStep objects.
        if (plan.getSteps() != null) {
            this.items = new ArrayList<WorkoutStep>(plan.getSteps());
            java.util.Collections.copy(items, plan.getSteps());
        } else {
            items = new ArrayList<WorkoutStep>();
        }
        this.planId = plan.getPlanId();
        imageWidth = activity.getResources().getDimensionPixelSize(R.dimen.instruction_action_image_height);
        imageHeight = activity.getResources().getDimensionPixelSize(R.dimen.instruction_action_image_height);

    }

    private void detachFromParent(View view) {
        if (view != null) {
            if (view.getParent() != null) {
                try {
                    ((android.view.ViewGroup) view.getParent()).removeAllViews();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public void restoreOriginal() {
        // Brings back the list saved by backupOriginal. Without an earlier backup, items becomes
        // null. Nothing is notified here, so the caller must refresh the view.
        items = originalItems;
    }

    public void setEditMode(boolean m) {
        if (editMode != m) {
            editMode = m;
            // A full refresh is needed because every row's bar and more-icon visibility depends on
            // this flag.
            notifyDataSetChanged();
        }
    }

    public void backupOriginal() {
        // The backup is a new list holding the same step objects, so later edits to a step's
        // fields also show up in the backup.
        originalItems = new ArrayList<WorkoutStep>(items);
        java.util.Collections.copy(originalItems, items);
    }

    public WorkoutStep getItem(int position) {
        return items.get(position);
    }
    public ArrayList<WorkoutStep> getItems() {
        return items;
    }

    public int getMode() {
        return mode;
    }

    public boolean isEditMode() {
        return editMode;
    }

    public boolean isEnabled() {
        return enabled;
    }

    @Override
    public void onBindViewHolder(InstructionViewHolder holder, int position) {
        log(StringDecryptor.decode("", "") + position);
        WorkoutStep item = items.get(position);
        // A null step returns early, so a recycled holder keeps the texts and animation of the row
        // it showed before.
        if (item == null) {
            return;
        }

        holder.title.setText(item.getName());
        // When the step's type matches the decoded value, the count is formatted as a time by
        // TimeFormatter; otherwise the count is shown after a decoded prefix.
        String durationStr = TextUtils.equals(item.getType(), StringDecryptor.decode("", "")) ? TimeFormatter.format(item.getCount()) : StringDecryptor.decode("", "") + item.getCount();
        holder.time.setText(durationStr);
        // Tagging the root with its position lets click handlers find out which step was tapped.
        holder.root.setTag(position);

        if (highlightedPosition == position) {
            holder.titleLayout.setBackgroundResource(R.drawable.bg_replaced_item);
        } else {
            holder.titleLayout.setBackgroundResource(R.color.no_color);
        }

        // Each bind gives the animator the step's label counts and restarts it unpaused, which
        // undoes the pause set in onViewRecycled.
        if (holder.controller != null) {
            holder.controller.setLabelCounts(item.getLabelCounts());
            holder.controller.start();
            holder.controller.setPaused(false);
        }

        if (editMode) {
            holder.barLayout.setVisibility(View.VISIBLE);
            holder.moreIcon.setVisibility(View.GONE);
        } else {
            holder.barLayout.setVisibility(View.GONE);
            holder.moreIcon.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public InstructionViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // This must run before the holder is constructed, because the holder's constructor reads
        // contextRef to create its animator.
        contextRef = new WeakReference<Context>(parent.getContext());
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.instruction_list_item, parent, false);
        InstructionViewHolder vh = new InstructionViewHolder(itemView);
        return vh;
    }

    @Override
    public void onViewAttachedToWindow(InstructionViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        log(StringDecryptor.decode("", "") + holder.m());
        // Attached holders are tracked so the bulk pause, resume and release calls reach every
        // attached row.
        boundHolders.add(holder);
        log(StringDecryptor.decode("", "") + boundHolders.size());
    }

    @Override
    public void onViewDetachedFromWindow(InstructionViewHolder holder) {
        super.onViewDetachedFromWindow(holder);
        log(StringDecryptor.decode("", "") + holder.m());
        boundHolders.remove(holder);
        log(StringDecryptor.decode("", "") + boundHolders.size());
    }

    @Override
    public void onViewRecycled(InstructionViewHolder holder) {
        super.onViewRecycled(holder);
        log(StringDecryptor.decode("", "") + holder.m());
        // Pausing here stops a recycled row from animating until it is bound again.
        holder.controller.setPaused(true);
    }

    private void log(String s) {
    }
    public void pauseAll() {
        if (boundHolders != null) {
            for (InstructionViewHolder holder : boundHolders) {
                if (holder.controller != null){
                    holder.controller.setPaused(true);
                }
            }
        }
    }

    /**
     * Stops every attached animator and then calls removeAllViews on each row's parent, which
     * removes all of that parent's children and not only the row. The list is cleared after the
     * loop, so no holder is tracked after this call.
     */
    public void releaseAll() {
        if (boundHolders != null) {
            for (InstructionViewHolder holder : boundHolders) {
                if (holder.controller != null) {
                    holder.controller.stop(true);
                }
                detachFromParent(holder.itemView);
            }
            boundHolders.clear();
        }
    }
    public void setItemsFromPlan(ArrayList<WorkoutStep> items) {
        try {
            // Adopts the caller's list itself rather than a copy, so later moves and removals
            // change the caller's list.
            this.items = items;
            notifyDataSetChanged();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void resumeAll() {
        if (boundHolders != null) {
            for (InstructionViewHolder holder : boundHolders) {
                if (holder.controller != null){
                    holder.controller.setPaused(false);
                    holder.controller.start();
                }
            }
        }
    }
    private boolean enabled = true;

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void replaceItems(List<WorkoutStep> workout) {
        // A null or empty list is ignored. Otherwise the current list is refilled in place without
        // notifying, so the caller must refresh the view.
        if (workout != null && workout.size() > 0) {
            items.clear();
            items.addAll(workout);
        }
    }

    public void setListener(OnItemChangeListener listener) {
        this.listener = listener;
    }

    public void setHighlightedPosition(int highlightedPosition) {
        // The view is not notified here; the highlight only appears when the affected row is bound
        // again.
        this.highlightedPosition = highlightedPosition;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    @Override
    public void onItemDismiss(int position) {
        // Removes the step and notifies only that position, so the rows after it move up by one.
        items.remove(position);
        notifyItemRemoved(position);
    }

    @Override
    public void onItemMove(int fromPosition, int toPosition) {
        try {
            // Adjacent swaps carry the item step by step. For a move from 1 to 4, the pairs (1,2),
            // (2,3) and (3,4) are swapped, so the item ends at 4 and the old items 2 to 4 each
            // shift up one place.
            if (fromPosition < toPosition) {
                for (int i = fromPosition; i < toPosition; i++) {
                    Collections.swap(items, i, i + 1);
                }
            } else {
                for (int i = fromPosition; i > toPosition; i--) {
                    Collections.swap(items, i, i - 1);
                }
            }
            notifyItemMoved(fromPosition, toPosition);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
    @Override
    public int getItemViewType(int position) {
        return super.getItemViewType(position);
    }
    @Override
    public long getItemId(int position) {
        // The id is the position, so an id follows the slot rather than the step once items move.
        return position;
    }
}
