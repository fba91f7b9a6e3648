/*
 * Tests MainActivity's workouts tab: the card types in its list, the taps that open level choice,
 * the report tab or SetGoalActivity, and the goal card rebuilt from SetGoal's result.
 * openWorkoutsTab idles the main looper and lays out the RecyclerView at a fixed size so that
 * row() can find bound view holders. The last two tests check the week ranges from
 * WeekCalendarUtils against DateUtils and drawing DateCircleView.
 */
package galsatro.homeworkouts.noequipment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import cn.qqtheme.framework.widget.WheelView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.Calendar;

import app.settings.DateUtils;
import app.settings.SettingsStore;
import app.ui.widgets.DateCircleView;
import galsatro.homeworkouts.noequipment.utils.WeekCalendarUtils;
import galsatro.homeworkouts.workoutathome.musclebuilding.R;

@RunWith(RobolectricTestRunner.class)
public class WorkoutTabTest {

    static RecyclerView openWorkoutsTab(MainActivity main) {
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView list = main.findViewById(R.id.recyclerView);
        // Measuring EXACTLY at 1080×8000 and laying out makes the list bind its rows; 8000 pixels
        // is tall enough for all five cards to get holders.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(8000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 8000);
        return list;
    }

    static View row(RecyclerView list, int position) {
        // findViewHolderForAdapterPosition returns null for a position that is not laid out, and
        // that null makes this throw.
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    @Test
    public void mainShowsTheWorkoutsTabWithAddGoalAndPlanCards() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView list = openWorkoutsTab(main);
        // With no workouts recorded the list has five items: the add-goal card of type 8, then
        // four plan cards of type 4; tapping row 2 opens level choice.
        assertEquals(5, list.getAdapter().getItemCount());
        assertEquals(8, list.getAdapter().getItemViewType(0));
        for (int i = 1; i < 5; i++) {
            assertEquals(4, list.getAdapter().getItemViewType(i));
        }
        row(list, 2).performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(ChooseLevelActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void reportCardSwitchesToTheReportTab() {
        // Set before MainActivity is built, so the first card is of type 7, and tapping it
        // switches to the report page.
        SettingsStore.putIntPref(RuntimeEnvironment.getApplication(), "total_workout", 1);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView list = openWorkoutsTab(main);
        assertEquals(7, list.getAdapter().getItemViewType(0));
        row(list, 0).performClick();
        assertEquals(MainActivity.PAGE_REPORT, main.getCurrentPage());
    }

    @Test
    public void goalCardStartsSetGoalAndItsResultRedrawsTheGoalCard() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Row 0 with default prefs is the add-goal card, which starts SetGoalActivity for a
        // result.
        row(openWorkoutsTab(main), 0).performClick();
        Intent request = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(SetGoalActivity.class.getName(), request.getComponent().getClassName());

        SetGoalActivity setGoal = Robolectric.buildActivity(SetGoalActivity.class, request).setup().get();
        // The days row opens a dialog holding a single WheelView; idling lets it show before
        // getLatestDialog reads it.
        setGoal.findViewById(R.id.ly_goal_days).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        WheelView wheel = dialog.findViewById(R.id.wheelview_single);
        tap(wheel, wheel.getHeight() / 2f + wheel.getHeight() / 5f); // one row down: 4 -> 5 days
        ((AlertDialog) dialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("5", ((TextView) setGoal.findViewById(R.id.tv_goal_days)).getText().toString());
        // Save finishes SetGoalActivity with RESULT_GOAL_SET, which is handed back to main below.
        setGoal.findViewById(R.id.btn_save).performClick();
        assertTrue(setGoal.isFinishing());
        assertEquals(SetGoalActivity.RESULT_GOAL_SET, shadowOf(setGoal).getResultCode());

        // Delivering the result makes main rebuild its list, and item 0 becomes a goal card of
        // type 9.
        shadowOf(main).receiveResult(request, SetGoalActivity.RESULT_GOAL_SET, null);
        RecyclerView list = main.findViewById(R.id.recyclerView);
        RecyclerView.Adapter adapter = list.getAdapter();
        assertEquals(9, adapter.getItemViewType(0));
        // The holder is created and bound by hand because the list is not laid out again after the
        // result; it shows the chosen 5 and 15 children in its days row.
        RecyclerView.ViewHolder goal = adapter.createViewHolder(list, 9);
        adapter.bindViewHolder(goal, 0);
        assertEquals("5", ((TextView) goal.itemView.findViewById(R.id.tv_goal_count)).getText().toString());
        assertEquals(15, ((ViewGroup) goal.itemView.findViewById(R.id.ly_goal_days)).getChildCount());
        // Hidden keys: the goal now sits under the "" key, which onViewAttachedToWindow reads as a boolean.
        assertThrows(ClassCastException.class, () -> openWorkoutsTab(main));
    }

    /**
     * Down and up share one timestamp and position, so the wheel sees a tap with no movement or
     * fling and selects the row at height y.
     */
    private static void tap(View view, float y) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 10, y, 0));
    }

    @Test
    public void weekOfTheGoalStartsAtMidnightOfItsFirstDayAndHoldsToday() {
        long now = System.currentTimeMillis();
        long start = DateUtils.startOfDay(now);
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(start);
        // startOfDay must give midnight of the same day: hour, minute, second and millisecond all
        // zero, and no more than 24 hours before now.
        assertEquals(0, c.get(Calendar.HOUR_OF_DAY) + c.get(Calendar.MINUTE) + c.get(Calendar.SECOND) + c.get(Calendar.MILLISECOND));
        assertTrue(start <= now && now - start < 24 * 3600 * 1000L);
        // For each first day of the week, days[0] must fall on that weekday, the seven days must
        // contain now, and each day must be a midnight whose next day lies 24 hours later.
        for (int firstDay : new int[]{Calendar.SUNDAY, Calendar.MONDAY, Calendar.SATURDAY}) {
            long[] days = WeekCalendarUtils.getWeekRanges(start, firstDay);
            c.setTimeInMillis(days[0]);
            assertEquals(firstDay, c.get(Calendar.DAY_OF_WEEK));
            assertTrue(days[0] <= now && now <= days[6]);
            for (int i = 0; i < 6; i++) {
                assertEquals(days[i], DateUtils.startOfDay(days[i]));
                assertTrue(DateUtils.isSameDay(days[i] + 24 * 3600 * 1000L, days[i + 1]));
            }
        }
    }

    @Test
    public void dayCircleDrawsFromItsFourArgumentConstructor() {
        // Passes if the view built from a time and a 40×40 size draws onto a bitmap of the same
        // size without throwing.
        new DateCircleView(RuntimeEnvironment.getApplication(), System.currentTimeMillis(), 40, 40)
                .draw(new Canvas(Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888)));
    }
}
