/*
 * Drives a RecyclerView that mixes a weekly goal card, an add-goal prompt, a totals report, ad
 * slots, spacers, section headers and exercise cards in one list. Each BaseItem's layout type
 * becomes its view type. onCreateViewHolder maps that number to a layout and a holder class, and
 * onBindViewHolder then dispatches on the holder's class to fill it from stored preferences, saved
 * workout records or the item itself. The click listeners given to the constructor are handed to
 * the holders during binding. onViewAttachedToWindow can also store a boolean when a section
 * header with a given title comes on screen.
 */
package workout.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import app.settings.DateUtils;
import app.settings.RecordDao;
import app.settings.SettingsStore;

import app.strings.StringDecryptor;

import viewholder.AddGoalViewHolder;
import viewholder.ExerciseViewHolder;
import viewholder.GoalViewHolder;
import viewholder.NativeAdViewHolder;
import viewholder.ReportViewHolder;
import viewholder.SectionViewHolder;
import viewholder.SpaceViewHolder;

import com.bumptech.glide.Glide;

import galsatro.homeworkouts.noequipment.utils.CalorieCalculator;
import galsatro.homeworkouts.noequipment.utils.ExerciseDataHelper;
import galsatro.homeworkouts.noequipment.utils.WeekCalendarUtils;
import galsatro.homeworkouts.workoutathome.musclebuilding.R;

import app.ui.widgets.DateCircleView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Map;

import workout.data.BaseItem;
import workout.data.LabelItem;
import workout.data.LinearLayoutItem;
import workout.data.TextItem;
import workout.data.WorkoutHistory;

public class WorkoutTabAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    /**
     * Starts as a shallow copy of the constructor's list, but setItems and getItems pass the list
     * object itself in and out.
     */
    private ArrayList<BaseItem> items;
    private ExerciseViewHolder.ExerciseClickListener listener;
    private View.OnClickListener clickListener, addGoalClickListener, removeIconClickListener;


    public WorkoutTabAdapter(Context context, ArrayList<BaseItem> items, ExerciseViewHolder.ExerciseClickListener listener, View.OnClickListener clickListener, View.OnClickListener addGoalClickListener, View.OnClickListener removeIconClickListener) {
        this.context = context;
        // Copying means later edits to the caller's list do not change what the adapter shows
        // until setItems is called.
        this.items = new ArrayList<>(items);
        Collections.copy(this.items, items);

        this.listener = listener;
        this.clickListener = clickListener;
        this.addGoalClickListener = addGoalClickListener;
        this.removeIconClickListener = removeIconClickListener;
    }

    private BaseItem getItem(int position) {
        return items.get(position);
    }

    /**
     * Adopts the given list by reference and redraws every row at once.
     */
    public void setItems(ArrayList<BaseItem> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {

        // The number must be one that onCreateViewHolder recognizes (9, 8, 7, 2, 3 or 6); any
        // other value gets an exercise card, whose binding expects a TextItem.
        return items.get(position).getLayoutType();
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {

        super.onAttachedToRecyclerView(recyclerView);
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        BaseItem item = getItem(position);

        if (holder instanceof GoalViewHolder) {
            GoalViewHolder h = (GoalViewHolder) holder;

            // A stored -1 means no start day has been chosen, and the week then begins on Sunday.
            int startDayOfWeek = SettingsStore.getExerciseGoalStartDayOfWeek(context);
            if (startDayOfWeek == -1) {
                startDayOfWeek = Calendar.SUNDAY;
            }

            // The first and last entries bound the range of records loaded below, and each entry
            // becomes one date circle.
            long[] days = WeekCalendarUtils.getWeekRanges(DateUtils.startOfDay(System.currentTimeMillis()), startDayOfWeek);

            int width =  context.getResources().getDisplayMetrics().widthPixels;
            // The divisor fits a seven-day row exactly: seven circles plus eight spacers of a
            // third of a diameter add up to 29/3, about 9.667 diameters. On a 1080-pixel-wide
            // screen the diameter is 111 and each spacer is 37, which fills 1073 pixels.
            int circleDiameter = (int) (width / 9.666667f);

            // The holder may be recycled, so its earlier circles are cleared before new ones are
            // added.
            h.daysLayout.removeAllViews();
            int achievedGoal = 0;
            // Records are keyed by formatted date string, so a day counts as achieved when any
            // record exists under that day's formatted date.
            Map<String, WorkoutHistory> map = RecordDao.loadEntriesByRange(context, days[0], days[days.length - 1]);
            for (int i = 0; i < days.length; i++) {
                View view = new View(context);
                view.setLayoutParams(new LinearLayout.LayoutParams(circleDiameter / 3, 1));
                h.daysLayout.addView(view);
                final long time = days[i];
                boolean achieved = map.containsKey(galsatro.homeworkouts.noequipment.utils.DateUtils.formatDate(time));
                if (achieved) {
                    achievedGoal++;
                }
                DateCircleView dateCircleView = new DateCircleView(context, circleDiameter, circleDiameter, time, achieved);
                h.daysLayout.addView(dateCircleView);
            }

            // This trailing spacer matches the one placed before the first circle, so the circles
            // sit between equal gaps.
            View view = new View(context);
            view.setLayoutParams(new LinearLayout.LayoutParams(circleDiameter / 3, 1));
            h.daysLayout.addView(view);

            h.achievedCountText.setText(String.valueOf(achievedGoal));
            // Defaults to 4 when no goal has been saved.
            int goalCount = SettingsStore.getIntPref(context, StringDecryptor.decode("", ""), 4);
            h.goalCountText.setText(String.valueOf(goalCount));

            // The goal card's add and remove actions work only through these listeners, which are
            // assigned again on every bind.
            h.addGoalClickListener = addGoalClickListener;
            h.removeIconClickListener = removeIconClickListener;

        } else if (holder instanceof AddGoalViewHolder) {
            AddGoalViewHolder h = (AddGoalViewHolder) holder;
            h.clickListener = clickListener;
        } else if (holder instanceof ReportViewHolder) {
            ReportViewHolder h = (ReportViewHolder) holder;
            long totalTime = SettingsStore.getLongPref(context, StringDecryptor.decode("", ""), 0L);
            // Integer division truncates: 150000 ms gives 2 minutes, while 119999 ms gives 1.
            long totalMinute = totalTime / 1000 / 60;
            h.minutesText.setText(String.valueOf(totalMinute));
            // Only values above 1 take the plural unit, so both 0 and 1 read as singular.
            if (totalMinute > 1) {
                h.minutesUnitText.setText(R.string.minutes);
            } else {
                h.minutesUnitText.setText(R.string.minute);
            }

            // If the calculation throws, the stack trace is printed and the calories text is left
            // as it was.
            try {
                double totalCalories = CalorieCalculator.calculateCalories(context, totalTime
                );
                h.caloriesText.setText(String.valueOf(Math.round(totalCalories)));
            } catch (Exception e) {
                e.printStackTrace();
            }

            int totalWorkoutCount = SettingsStore.getIntPref(context, StringDecryptor.decode("", ""), 0);
            h.workoutsText.setText(String.valueOf(totalWorkoutCount));
            if (totalWorkoutCount > 1) {
                h.workoutsUnitText.setText(R.string.workouts);
            } else {
                h.workoutsUnitText.setText(R.string.workout);
            }
            // The report card shares the listener used by the goal card's remove icon.
            h.clickListener = removeIconClickListener;
        } else if (holder instanceof NativeAdViewHolder) {
            NativeAdViewHolder h = (NativeAdViewHolder) holder;
            // A view can have only one parent, so the ad layout is detached from wherever it was
            // last shown before it is added here; adding it while still attached would throw
            // IllegalStateException.
            LinearLayout adLayout = ((LinearLayoutItem) item).getLayout();
            if (adLayout.getParent() != null) {
                ((ViewGroup) adLayout.getParent()).removeAllViews();
            }
            h.adLayout.addView(adLayout);
        } else if (holder instanceof SpaceViewHolder) {
            // Spacer rows have nothing to bind
        } else if (holder instanceof SectionViewHolder) {
            SectionViewHolder h = (SectionViewHolder) holder;
            LabelItem labelItem = (LabelItem) item;
            h.titleText.setText(labelItem.getLabel());
        } else {
            // Every holder not matched above ends here, so the item must be a TextItem or the cast
            // fails.
            ExerciseViewHolder h = (ExerciseViewHolder) holder;
            TextItem textItem = (TextItem) item;
            Glide.with(context).load(textItem.getImage()).into(h.imageView);

            long time = ExerciseDataHelper.getSavedTimestamp(context, textItem.getId());

            h.nameText.setText(textItem.getName());
            ViewGroup.LayoutParams params = h.imageView.getLayoutParams();
            // The image height follows the screen width: 1080 pixels gives 1080 × 0.4139 ≈ 447.
            params.height = Math.round(context.getResources().getDisplayMetrics().widthPixels * .4139f);

            // Level and last-done date appear only for exercises with a non-negative level and a
            // saved timestamp above 0.
            if (textItem.getLevel() >= 0 && time > 0) {
                h.levelText.setVisibility(View.VISIBLE);
                // Stored levels start at 0, so the label shows one more.
                final int level = textItem.getLevel() + 1;
                h.levelText.setText(context.getResources().getString(R.string.level) + " " + level);
                int icon;
                // Displayed levels 1–7 use the first icon, 8–14 the second, and 15 or more the
                // third.
                if (level > 14) {
                    icon = R.drawable.ic_level_3;
                } else if (level > 7) {
                    icon = R.drawable.ic_level_2;
                } else {
                    icon = R.drawable.ic_level_1;
                }
                h.levelText.setCompoundDrawablesWithIntrinsicBounds(0, 0, icon, 0);

                h.lastTimeText.setVisibility(View.VISIBLE);
                h.lastTimeText.setText(context.getString(R.string.last_time) + " " + DateUtils.formatRelativeDate(context, ExerciseDataHelper.getSavedTimestamp(context, textItem.getId())));
            } else {
                h.levelText.setVisibility(View.GONE);
                // INVISIBLE, unlike GONE, keeps the space of the last-time line reserved in the
                // card.
                h.lastTimeText.setVisibility(View.INVISIBLE);
            }

            h.listener = listener;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // These numbers must match what the items return from getLayoutType(); anything not listed
        // falls through to the exercise card layout.
        if (viewType == 9) {
            View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.workout_tab_item_goal, parent, false);
            return new GoalViewHolder(itemView);
        } else if (viewType == 8) {
            View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.workout_tab_item_add_goal, parent, false);
            return new AddGoalViewHolder(itemView);
        } else if (viewType == 7) {
            View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.workout_tab_item_report, parent, false);
            return new ReportViewHolder(itemView);
        } else if (viewType == 2) {
            View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.workout_tab_item_native_ads, parent, false);
            return new NativeAdViewHolder(itemView);
        } else if (viewType == 3) {
            View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.workout_tab_item_space, parent, false);
            return new SpaceViewHolder(itemView);
        } else if (viewType == 6) {
            View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.workout_tab_item_section_header, parent, false);
            return new SectionViewHolder(itemView);
        } else {
            View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.workout_tab_item_rect_workout, parent, false);
            return new ExerciseViewHolder(itemView);
        }
    }

    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {

        super.onDetachedFromRecyclerView(recyclerView);
    }

    @Override
    public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        // While this stored flag is false, attaching a section header whose text equals the
        // lower_body string, ignoring case, stores true under a preference key; once the flag is
        // true, nothing is written.
        boolean mLeadReset = SettingsStore.getBooleanPref(context, StringDecryptor.decode("", ""), false);
        if (!mLeadReset) {
            if (holder instanceof SectionViewHolder) {
                SectionViewHolder h = (SectionViewHolder) holder;
                if (h.titleText.getText().toString().equalsIgnoreCase(context.getResources().getString(R.string.lower_body))) {
                    SettingsStore.putSevenMinsBoolean(context, StringDecryptor.decode("", ""), true);
                }
            }
        }
    }

    @Override
    public void onViewDetachedFromWindow(RecyclerView.ViewHolder holder) {

        super.onViewDetachedFromWindow(holder);
    }

    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
        super.onViewRecycled(holder);
    }

    public ArrayList<BaseItem> getItems() {
        // Returns the live list, so changes made through it show only after one of the adapter's
        // notify calls.
        return items;
    }
}
