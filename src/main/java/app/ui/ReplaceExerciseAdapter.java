/*
 * Shows a list of exercises in which the user picks one by tapping its check area, and the choice
 * is kept as selectedPosition. Rows at positions 0 and 2 are drawn as headers, position 1 as an
 * exercise row without a check control, and later positions as selectable exercises. Each exercise
 * row plays its animation through an ExerciseAnimator. Every animator created is kept in
 * controllers, so releaseControllers can free them all together.
 */
package app.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import galsatro.homeworkouts.noequipment.utils.ExerciseAnimator;
import galsatro.homeworkouts.noequipment.utils.ExerciseCache;
import galsatro.homeworkouts.noequipment.utils.ExerciseDataHelper;
import galsatro.homeworkouts.noequipment.utils.TimeFormatter;
import galsatro.homeworkouts.workoutathome.musclebuilding.R;
import app.strings.StringDecryptor;
import screen.DensityUtil;
import app.model.LabelCountList;
import data.ExerciseInfo;
import exercise.ExerciseItem;

import java.util.ArrayList;
import java.util.List;

public class ReplaceExerciseAdapter extends BaseAdapter implements View.OnClickListener {
    /**
     * A value of -1 means nothing is selected, and getSelectedItem then returns null.
     */
    private int selectedPosition = -1;
    private List<ExerciseItem> items;
    /**
     * Gains one animator per row view that is inflated; it is emptied only by releaseControllers.
     */
    public ArrayList<ExerciseAnimator> controllers = new ArrayList<ExerciseAnimator>();
    private int workoutIndex; // for showing workout name for each altername exercise
    class ReplaceViewHolder {
        TextView title;
        TextView time;
        LinearLayout checkLayout;
        ImageView lineImage;
        ImageView exerciseImage;
        ImageView iconImage;
        ExerciseAnimator controller;
        TextView groupTitle;
        TextView workoutName;
        LinearLayout titleLayout;
        View header;
    }
    private Context context;

    private ExerciseItem getItemAt(int position) {
        // -1 short-circuits to null; any other out-of-range position throws from the list.
        if (position == -1)
            return null;
        ExerciseItem item = items.get(position);
        return item != null ? item : null;
    }

    public ExerciseItem getSelectedItem() {
        return getItemAt(getSelectedPosition());
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    public ReplaceExerciseAdapter(Context context, List<ExerciseItem> items, int workoutIndex) {
        this.context = context;
        this.items = items;
        this.workoutIndex = workoutIndex;
    }

    public void releaseControllers() {
        if (controllers != null) {
            for (ExerciseAnimator controller : controllers) {
                if (controller != null)
                    controller.release();
            }
            controllers.clear();
        }
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public ExerciseItem getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
    private int itemWidth;
    private int itemHeight;
    
    @Override
    @SuppressLint("NewApi")
    public View getView(int position, View itemView, ViewGroup parent) {
        ExerciseItem item = items.get(position);
        ReplaceViewHolder holder;
        if (itemView == null) {
            // Both sizes are 30 dp converted to pixels. They are worked out only when a new row is
            // inflated and then passed to that row's animator.
            itemWidth = DensityUtil.dpToPx(context, 30.0F);
            itemHeight = DensityUtil.dpToPx(context, 30.0F);

            holder = new ReplaceViewHolder();
            itemView = LayoutInflater.from(context).inflate(
                    R.layout.item_replace_exercise, null);

            holder.groupTitle = (TextView) itemView.findViewById(R.id.tv_group_title);
            holder.title = (TextView) itemView.findViewById(R.id.title);
            holder.checkLayout = (LinearLayout) itemView.findViewById(R.id.ly_check);
            holder.time = (TextView) itemView.findViewById(R.id.time);
            holder.exerciseImage = (ImageView) itemView.findViewById(R.id.iv_exercise);
            holder.titleLayout = (LinearLayout) itemView.findViewById(R.id.title_layout);
            holder.lineImage = (ImageView) itemView.findViewById(R.id.iv_line);
            holder.iconImage = (ImageView) itemView.findViewById(R.id.iv_icon);
            holder.workoutName = (TextView) itemView.findViewById(R.id.tv_workout_name);

            holder.header = itemView.findViewById(R.id.ly_header);
            holder.controller = new ExerciseAnimator(context, holder.exerciseImage, itemWidth, itemHeight, StringDecryptor.decode("", ""));
            controllers.add(holder.controller);
            // The holder is stored in the view's tag so a recycled view skips the lookups in the
            // else branch.
            itemView.setTag(holder);
        } else {
            holder = (ReplaceViewHolder) itemView.getTag();
        }
        holder.checkLayout.setOnClickListener(this);
        // The position goes in the tag because this adapter is the single click listener for every
        // row, and onClick reads it back.
        holder.checkLayout.setTag(position);
        // Returning early on a null item leaves whatever the recycled view showed before.
        if (item == null)
            return itemView;
        if (position == getSelectedPosition()) {
            holder.iconImage.setImageResource(R.drawable.ic_goal_complete);
        } else {
            holder.iconImage.setImageResource(R.drawable.ic_replace_check);
        }
        // Positions 0 and 2 hide the exercise part and show only the header. Position 0 clears the
        // workout name, and position 2 fills it from workoutIndex.
        if (position == 0 || position == 2) {
            holder.titleLayout.setVisibility(View.GONE);
            holder.header.setVisibility(View.VISIBLE);
            if (position == 0) {
                TimeFormatter.setText(holder.groupTitle, context.getString(2131755095).toUpperCase());
                holder.workoutName.setText("");
            } else {
                TimeFormatter.setText(holder.groupTitle, context.getString(2131755251).toUpperCase());
                TimeFormatter.setText(holder.workoutName,
                        ExerciseDataHelper.getWorkoutName(context, workoutIndex));
            }

            holder.lineImage.setVisibility(View.GONE);
        } else {
            holder.titleLayout.setVisibility(View.VISIBLE);
            holder.header.setVisibility(View.GONE);
            // An exercise id missing from the cache returns the view without the exercise part
            // being rebound.
            ExerciseInfo exercise = ExerciseCache.getInstance(context).exercises
                    .get(item.getExerciseId());
            if (exercise == null)
                return itemView;
            // Position 1 hides the check area and the line, so it can never be tapped to become
            // selected.
            if (position == 1) {
                holder.checkLayout.setVisibility(View.GONE);
                holder.lineImage.setVisibility(View.GONE);
            } else {
                holder.checkLayout.setVisibility(View.VISIBLE);
                holder.lineImage.setVisibility(View.VISIBLE);
            }
            TimeFormatter.setText(holder.title,
                    exercise.name);// filled the exercise name
            // When the cached exercise's type matches the decoded value, the count is shown as a
            // time; otherwise it is shown after a decoded prefix.
            String qty = TextUtils.equals(ExerciseCache.getInstance(context).exercises
                    .get(item.getExerciseId()).type, StringDecryptor.decode("", "")) ? TimeFormatter
                    .format(item.getCount())
                    : StringDecryptor.decode("", "") + item.getCount();
            TimeFormatter.setText(holder.time, qty);

            final LabelCountList labelCount = ExerciseDataHelper.getLabelCounts(context, item.getExerciseId(), item.getCount());

            // If there are no label counts, the animator is not restarted and keeps whatever it
            // played before.
            if (labelCount != null) {
                holder.controller.setLabelCounts(labelCount);
                holder.controller.start();
                holder.controller.setPaused(false);
            }
        }
        return itemView;
    }

    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
    }

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.ly_check) {
            // A full refresh redraws every row's icon, so the old selection loses its completed
            // check and the new one gains it.
            setSelectedPosition((Integer) v.getTag());
            notifyDataSetChanged();
        }
    }
}
