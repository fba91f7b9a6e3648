/*
 * Feeds a ListView in which the user picks a replacement exercise. Position 0 is a header for the
 * current exercise, position 1 is a row without a check control, position 2 is a header naming the
 * workout, and the rows after it are candidates, each with a check area. Tapping a check area
 * records that row's position as the selection and redraws, which swaps that row's icon;
 * getSelectedItem then returns the chosen ExerciseItem, or null when nothing is selected. Each
 * created row owns an ExerciseAnimator, and all of them are kept in helpers so releaseHelpers can
 * release them together.
 */
package workout.adapter;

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

import app.strings.StringDecryptor;

import galsatro.homeworkouts.noequipment.utils.ExerciseAnimator;
import galsatro.homeworkouts.noequipment.utils.ExerciseCache;
import galsatro.homeworkouts.noequipment.utils.ExerciseDataHelper;
import galsatro.homeworkouts.noequipment.utils.UiUtils;
import galsatro.homeworkouts.workoutathome.musclebuilding.R;

import display.DensityUtil;

import workout.ExerciseItem;

import exercise.ExerciseInfo;

import java.util.ArrayList;
import java.util.List;

import workout.data.ItemList;

public class ReplaceExerciseAdapter extends BaseAdapter implements View.OnClickListener {

    /**
     * Positions 0 and 2 must hold non-null entries for their headers to be drawn, because getView
     * returns before any header setup when the entry is null.
     */
    private List<ExerciseItem> items;
    /**
     * Used only to look up the workout name shown in the second header.
     */
    private int currentIndex;
    private Context context;
    /**
     * -1 means nothing is selected; getSelectedItem then returns null.
     */
    private int selectedPosition = -1;
    private int iconWidth, iconHeight;
    /**
     * Every animator created for a row, whether or not that row is still shown, until
     * releaseHelpers empties the list.
     */
    public ArrayList<ExerciseAnimator> helpers = new ArrayList<>();

    public ExerciseItem getSelectedItem() {
        return getItemAt(getSelectedPosition());
    }

    private ExerciseItem getItemAt(int index) {
        // Returns null for -1 or for a null entry; any other index out of range throws from
        // List.get.
        if (index != -1) {
            ExerciseItem entry = items.get(index);
            if (entry != null) {
                return entry;
            }
        }
        return null;
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    public ReplaceExerciseAdapter(Context context, List<ExerciseItem> items, int currentIndex) {
        this.context = context;
        this.items = items;
        this.currentIndex = currentIndex;
    }

    @Override public int getCount() {
        return items.size();
    }

    @Override public ExerciseItem getItem(int index) {
        return items.get(index);
    }

    @Override public long getItemId(int position) {
        return position;
    }

    public void releaseHelpers() {
        if (helpers != null) {
            for (ExerciseAnimator ex : helpers) {
                if (ex != null) {
                    ex.release();
                }
            }
            helpers.clear();
        }
    }

    @SuppressLint("NewApi")
    @Override public View getView(final int position, View convertView, ViewGroup parent) {
        ExerciseItem entry = items.get(position);
        ReplaceExerciseViewHolder viewHolder = null;
        View view = null;
        if (convertView == null) {

            // Computed only when a new row is created, at 30 dp per side; the fields keep that
            // value for all later rows.
            iconWidth = DensityUtil.dpToPx(context, 30.0F);
            iconHeight = DensityUtil.dpToPx(context, 30.0F);

            viewHolder = new ReplaceExerciseViewHolder();
            view = LayoutInflater.from(context).inflate(R.layout.item_replace_exercise, null);
            viewHolder.groupTitle = view.findViewById(R.id.tv_group_title);
            viewHolder.title = view.findViewById(R.id.title);
            viewHolder.checkLayout = view.findViewById(R.id.ly_check);
            viewHolder.time = view.findViewById(R.id.time);
            viewHolder.exerciseImage = view.findViewById(R.id.iv_exercise);
            viewHolder.titleLayout = view.findViewById(R.id.title_layout);
            viewHolder.lineImage = view.findViewById(R.id.iv_line);
            viewHolder.iconImage = view.findViewById(R.id.iv_icon);
            viewHolder.workoutName = view.findViewById(R.id.tv_workout_name);
            viewHolder.header = view.findViewById(R.id.ly_header);

            // One animator per created row, registered in helpers. Recycled rows reuse their own
            // animator, so helpers grows only with the number of rows the ListView creates.
            viewHolder.helper = new ExerciseAnimator(context, viewHolder.exerciseImage, iconWidth, iconHeight, StringDecryptor.decode("", ""));
            helpers.add(viewHolder.helper);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ReplaceExerciseViewHolder) convertView.getTag();
            view = convertView;
        }

        // The listener and position tag are set on every call, because a recycled row may last
        // have shown another position.
        viewHolder.checkLayout.setOnClickListener(this);
        viewHolder.checkLayout.setTag(position);

        // A null entry returns the row as it was last drawn.
        if (entry == null) return view;

        // Rows are recycled, so the icon is set in both cases; the selected position gets the
        // completed icon and every other row gets the plain check icon.
        if (position == getSelectedPosition()) {
            viewHolder.iconImage.setImageResource(R.drawable.ic_goal_complete);
        } else {
            viewHolder.iconImage.setImageResource(R.drawable.ic_replace_check);
        }

        // Positions 0 and 2 are section headers, the rest are exercise rows
        if (position == 0 || position == 2) {
            viewHolder.titleLayout.setVisibility(View.GONE);
            viewHolder.header.setVisibility(View.VISIBLE);

            if (position == 0) {
                UiUtils.setTextOrEmpty(viewHolder.groupTitle, context.getString(R.string.current_action).toUpperCase());
                viewHolder.workoutName.setText("");
            } else {
                UiUtils.setTextOrEmpty(viewHolder.groupTitle, context.getString(R.string.replace_with).toUpperCase());
                UiUtils.setTextOrEmpty(viewHolder.workoutName, context.getString(ExerciseDataHelper.getNameResId(currentIndex)));
            }

            viewHolder.lineImage.setVisibility(View.GONE);
        } else {
            viewHolder.titleLayout.setVisibility(View.VISIBLE);
            viewHolder.header.setVisibility(View.GONE);
            // An id missing from the cache returns early, leaving the title row visible but not
            // refilled for this position.
            ExerciseInfo cacheEntry = ExerciseCache.getInstance(context).exerciseMap.get(entry.getId());
            if (cacheEntry == null) return view;
            // Position 1 is shown without the check control or divider, so it cannot be selected;
            // every later row shows both.
            if (position == 1) {
                viewHolder.checkLayout.setVisibility(View.GONE);
                viewHolder.lineImage.setVisibility(View.GONE);
            } else {
                viewHolder.checkLayout.setVisibility(View.VISIBLE);
                viewHolder.lineImage.setVisibility(View.VISIBLE);
            }
            UiUtils.setTextOrEmpty(viewHolder.title, cacheEntry.name);

            // When the cached category equals a decoded value, the count goes through
            // formatDuration, so a count of 30 is shown as a duration. Other categories show a
            // decoded prefix followed by the raw count.
            String label = TextUtils.equals(ExerciseCache.getInstance(context).exerciseMap.get(entry.getId()).category, StringDecryptor.decode("", ""))
                ? UiUtils.formatDuration(entry.getCount())
                : StringDecryptor.decode("", "") + entry.getCount();
            UiUtils.setTextOrEmpty(viewHolder.time, label);
            // Builds the frames for this id and count. When the result is null, the animator keeps
            // whatever items it had for the row's previous position.
            ItemList itemList = ExerciseDataHelper.buildExerciseList(context, entry.getId(), entry.getCount());
            if (itemList != null) {
                viewHolder.helper.setItems(itemList);
                viewHolder.helper.start();
                viewHolder.helper.setPaused(false);
            }
        }
        return view;
    }

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }

    @Override public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
    }

    @Override public void onClick(View v) {
        // Reads the position tag set in getView, then redraws every row so the previously selected
        // row loses its icon.
        if (v.getId() == R.id.ly_check) {
            setSelectedPosition((Integer) v.getTag());
            notifyDataSetChanged();
        }
    }

    /**
     * Caches one row's views and its animator, and is stored as the row view's tag.
     */
    class ReplaceExerciseViewHolder {
        TextView time, title, workoutName, groupTitle;
        ImageView exerciseImage, lineImage, iconImage;
        View header;
        LinearLayout checkLayout, titleLayout;
        ExerciseAnimator helper;

        public ReplaceExerciseViewHolder() {}
    }
}
