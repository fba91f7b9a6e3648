/*
 * Shows the workout tab as one vertical list: a report card when workout history exists, then
 * either a goal card or an add-goal card depending on week data, then one exercise entry per type
 * in the stored order. onCreateView inflates the layout. setupRecyclerView then builds the items
 * and wires a spacing decoration, a scroll listener and an adapter with three click handlers, and
 * posts a deferred scroll restore. Scroll position is kept in scrollTop and scrollPosition and
 * copied into the shared AppConfig instance before a page switch. A goal-set result from the goal
 * screen rebuilds the items and hands them to the adapter.
 */
package app.evtatro;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import viewholder.ExerciseViewHolder;

import galsatro.homeworkouts.noequipment.ChooseLevelActivity;
import galsatro.homeworkouts.noequipment.MainActivity;
import galsatro.homeworkouts.noequipment.SetGoalActivity;
import galsatro.homeworkouts.noequipment.utils.DebugLogger;
import androidx.core.content.ContextCompat;
import galsatro.homeworkouts.noequipment.utils.ExerciseDataHelper;
import galsatro.homeworkouts.noequipment.utils.WeekCalendarUtils;
import galsatro.homeworkouts.workoutathome.musclebuilding.R;

import app.settings.AppConfig;
import app.settings.SettingsStore;
import app.strings.StringDecryptor;

import workout.adapter.WorkoutTabAdapter;
import workout.data.BaseItem;
import workout.data.AddGoalItem;
import workout.data.GoalItem;
import workout.data.ReportItem;
import workout.data.TextItem;

import locale.ActivityHelper;
import app.measure.AnalyticsLogger;

import java.util.ArrayList;

public class WorkoutTabFragment extends BaseFragment implements ExerciseViewHolder.ExerciseClickListener {
    /**
     * getLogTag returns this value, not LOG_TAG, so the base class receives it as its tag.
     */
    public static final String TITLE = StringDecryptor.decode("", "");
    /**
     * Passed as the second argument of the analytics event logged in onItemClick.
     */
    private static final String LOG_TAG = StringDecryptor.decode("", "");
    private static int columnCount = 4;
    /**
     * Both goal click handlers start SetGoalActivity with this code, and onActivityResult only
     * reacts when it comes back.
     */
    private final int goalRequestCode = 10;
    private View rootView;
    private Activity activity;
    private RecyclerView recyclerView;
    private WorkoutTabAdapter adapter;
    /**
     * loadItems replaces this with a new list rather than clearing it, so an existing adapter
     * keeps the old list until setItems is called.
     */
    private ArrayList<BaseItem> items = new ArrayList<>();
    public static WorkoutTabFragment newInstance() {
        return new WorkoutTabFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        activity = getActivity();
        // With a null parent, no container supplies layout parameters for the inflated root.
        rootView = inflater.inflate(R.layout.fragment_tab_workout, null);
        bindViews(rootView);
        setupRecyclerView();
        return rootView;
    }

    private void bindViews(View view) {
        recyclerView = view.findViewById(R.id.recyclerView);
    }

    private void setupRecyclerView() {
        // Resources and the layout manager both need the host activity, which is absent before
        // attach.
        if (!isAdded()) {
            return;
        }
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));

        // 添加间距装饰器
        int headerSpacing = activity.getResources().getDimensionPixelSize(R.dimen.workout_tab_header_spacing);
        int itemSpacing = activity.getResources().getDimensionPixelSize(R.dimen.workout_tab_item_spacing);
        // Header spacing goes under the report and goal rows and item spacing under exercise rows,
        // as SpacingDecoration decides per view type.
        recyclerView.addItemDecoration(new SpacingDecoration(headerSpacing, itemSpacing));

        // Saves only on scroll state changes (dragging, settling, idle), not on every scrolled
        // pixel, so the fields hold the position seen at the last state change.
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (recyclerView.getLayoutManager() != null) {
                    saveScrollState();
                }
            }
        });
        // The adapter is constructed with items, so the list must be built first.
        loadItems();
        releaseAdapter();
        // The three listeners are, in order, two that open SetGoalActivity for a result and one
        // that stores the scroll state in AppConfig and asks MainActivity to switch page.
        adapter = new WorkoutTabAdapter(activity, items, this, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!isAdded()) {
                    return;
                }
                AnalyticsLogger.logEvent(getActivity(), StringDecryptor.decode("", ""), StringDecryptor.decode("", ""));
                Intent intent = new Intent(getActivity(), SetGoalActivity.class);
                startActivityForResult(intent, goalRequestCode);
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!isAdded()) {
                    return;
                }
                AnalyticsLogger.logEvent(getActivity(), StringDecryptor.decode("", ""), StringDecryptor.decode("", ""));
                Intent intent = new Intent(getActivity(), SetGoalActivity.class);
                startActivityForResult(intent, goalRequestCode);
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!isAdded()) {
                    return;
                }
                // Copying the fields into AppConfig before the switch lets restoreScrollState
                // scroll back to this spot when the list is set up again.
                AppConfig.getInstance(getActivity()).scrollOffset = scrollTop;
                AppConfig.getInstance(getActivity()).scrollPosition = scrollPosition;
                AnalyticsLogger.logEvent(getActivity(), StringDecryptor.decode("", ""), StringDecryptor.decode("", ""));
                // Only a still-running MainActivity host gets switchPage; otherwise the click just
                // logs its event.
                if (activity != null && !activity.isFinishing() && activity instanceof MainActivity) {
                    ((MainActivity) activity).switchPage();
                }
            }
        });
        // The restore is posted rather than run here, so it executes after this setup returns with
        // the adapter attached.
        recyclerView.setAdapter(adapter);
        // 延后恢复滚动位置
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                // The fragment may already be detached when the posted task runs.
                if (!isAdded()) {
                    return;
                }
                restoreScrollState();
            }
        });
    }

    private int scrollTop;
    private int scrollPosition;

    /**
     * Stores the first attached child's top edge in pixels and its adapter position. For example,
     * if row 3 is first and 40 px of it is scrolled above the list top, scrollTop becomes -40 and
     * scrollPosition 3. Any exception is printed and the previous values are kept.
     */
    private void saveScrollState() {
        try {
            LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
            View firstVisibleView = layoutManager.getChildAt(0);
            // With no children laid out, the earlier values stay in place.
            if (firstVisibleView != null) {
                scrollTop = firstVisibleView.getTop();
                scrollPosition = layoutManager.getPosition(firstVisibleView);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Scrolls to the position and offset held in AppConfig, not to the fields, and then copies
     * those AppConfig values into the fields. The scrollPosition >= 0 test checks the field before
     * it is overwritten.
     */
    private void restoreScrollState() {
        if (!isAdded()) {
            return;
        }
        try {
            if (recyclerView.getLayoutManager() != null && scrollPosition >= 0) {
                ((LinearLayoutManager) recyclerView.getLayoutManager()).scrollToPositionWithOffset(AppConfig.getInstance(getActivity()).scrollPosition
                        , AppConfig.getInstance(getActivity()).scrollOffset);
            }
            scrollTop = AppConfig.getInstance(getActivity()).scrollOffset;
            scrollPosition = AppConfig.getInstance(getActivity()).scrollPosition;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 装饰器：为RecyclerView的item添加间距
     */
    private static class SpacingDecoration extends RecyclerView.ItemDecoration {
        private final int headerSpacing;
        private final int itemSpacing;

        public SpacingDecoration(int headerSpacing, int itemSpacing) {
            this.headerSpacing = headerSpacing;
            this.itemSpacing = itemSpacing;
        }

        /**
         * Every edge is zero except the bottom. View types 9 and 8 get headerSpacing, and type 4
         * gets itemSpacing unless it is the last adapter item. With 5 items, a type-4 row at
         * position 3 gets itemSpacing below it, and one at position 4 gets none.
         */
        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            int position = parent.getChildAdapterPosition(view);
            int viewType = parent.getAdapter().getItemViewType(position);
            int itemCount = parent.getAdapter().getItemCount();

            if (viewType == (9) || viewType == (8)) {
                // 类型 9 和 8：在下方添加头部间距
                outRect.top = 0;
                outRect.left = 0;
                outRect.right = 0;
                outRect.bottom = headerSpacing;
            } else if (viewType == (4) && position != (itemCount - 1)) {
                // 类型 4：在每个 item 下方添加间距（除了最后一个）
                outRect.top = 0;
                outRect.left = 0;
                outRect.right = 0;
                outRect.bottom = itemSpacing;
            } else {
                // 其余 item 不添加间距
                outRect.top = 0;
                outRect.left = 0;
                outRect.bottom = 0;
                outRect.right = 0;
            }
        }
    }

    /**
     * Builds the display order: a report card only with workout history, exactly one goal or
     * add-goal card, then one exercise item per type from SettingsStore.getTypesOrder. When the
     * fragment is not added, the previous list is kept.
     */
    private void loadItems() {
        if (!isAdded()) {
            return;
        }
        // A new list instead of clear(), so the adapter's current list stays untouched until
        // setItems receives this one.
        items = new ArrayList<>();
        if (SettingsStore.hasWorkoutHistory(activity)) {
            items.add(new ReportItem());
        }
        if (WeekCalendarUtils.hasWeekData(getActivity())) {
            items.add(new GoalItem());
        } else {
            items.add(new AddGoalItem());
        }
        for (int type : SettingsStore.getTypesOrder(activity)) {
            items.add(buildExerciseItem(type));
        }
    }

    /**
     * 构建练习项
     *
     * @param id 练习ID
     * @return TextItem对象
     */
    private TextItem buildExerciseItem(int id) {
        // Icon, plan title and saved count are read once here; the saved count becomes the item's
        // level.
        int drawableId = ExerciseDataHelper.getIconResId(id);
        Drawable drawable = ContextCompat.getDrawable(activity, drawableId);
        String title = ExerciseDataHelper.getPlanTitle(activity, id);
        int level = ExerciseDataHelper.getSavedCount(activity, id);
        return new TextItem(id, drawable, title, level);
    }

    /**
     * Only drops this reference; any adapter already set on the RecyclerView stays attached to it.
     */
    private void releaseAdapter() {
        if (adapter != null) {
            adapter = null;
        }
    }

    @Override
    protected String getLogTag() {
        return TITLE;
    }

    @Override
    public void onDestroy() {
        releaseAdapter();
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Rebinds all rows from the current item objects; the items are not rebuilt, so values
        // captured in buildExerciseItem stay as loaded.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onItemClick(final int position) {
        if (!isAdded()) {
            return;
        }
        BaseItem item = adapter.getItems().get(position);
        int type = item.getViewType();
        AnalyticsLogger.logEvent(activity, LOG_TAG, StringDecryptor.decode("", "") + type);
        DebugLogger.getInstance()
                .log(StringDecryptor.decode("", "") + type);

        ChooseLevelActivity.start(activity, type,true);
    }

    /**
     * Does nothing unless the fragment is attached and the adapter has rows. If row 0 has view
     * type 7 it is only rebound; otherwise a ReportItem is inserted at the top when workout
     * history exists.
     */
    public void addAdItemIfNeeded() {
        if (!isAdded()) {
            return;
        }
        if (activity == null || !isAdded() || adapter == null || adapter.getItemCount() <= 0) {
            return;
        }
        // A row of type 7 at the top is refreshed in place instead of getting another row inserted
        // above it.
        if (adapter.getItemViewType(0) == (7)) {
            adapter.notifyItemChanged(0);
            return;
        }
        if (adapter.getItems() == null) {
            return;
        }
        if (activity != null && SettingsStore.hasWorkoutHistory(activity)) {
            adapter.getItems().add(0, new ReportItem());
            adapter.notifyItemInserted(0);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a goal-set result for the goal request rebuilds the list, so the add-goal card can
        // turn into the goal card once week data exists; other results are ignored.
        if (requestCode == goalRequestCode && resultCode == SetGoalActivity.RESULT_GOAL_SET) {
            // 重新加载列表数据
            if (adapter != null) {
                loadItems();
                adapter.setItems(items);
                return;
            }
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = activity;
        if (activity != null) {
            ActivityHelper.applyLocale(activity);
        }
    }
}
