/*
 * Shows the workout history screen: a six-week calendar grid starting on the Sunday on or before
 * the 1st of this month, each day cell filled with that day's stored summary, and below it one
 * text row per workout record. onCreate builds the calendar first, then formats every record from
 * RecordListLoader as its start time and rounded calories and puts the rows in a simple list
 * adapter.
 */
package galsatro.homeworkouts.noequipment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Map;

import app.settings.DateUtils;
import app.settings.RecordDao;
import app.ui.widgets.DayCellView;
import fit.FitWorkoutRecord;
import galsatro.homeworkouts.noequipment.utils.RecordListLoader;
import galsatro.homeworkouts.workoutathome.musclebuilding.R;
import workout.data.DayStamp;
import workout.data.WorkoutHistory;

/** The workout history: this month's calendar with the workout days marked, and every workout done. */
public class LWHistoryActivity extends ToolbarActivity {

    public static void start(Context context) {
        context.startActivity(new Intent(context, LWHistoryActivity.class));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_lw_history;
    }

    @Override
    protected void setupToolbar() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setupCalendar();
        List<String> rows = new ArrayList<>();
        DateFormat format = DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.SHORT);
        for (FitWorkoutRecord record : new RecordListLoader().getRecords()) {
            // Example row: a record with 251.6 calories shows as its formatted start time, three
            // spaces, then "252 kcal".
            rows.add(format.format(record.getStartTime()) + "   " + Math.round(record.getCalories()) + " kcal");
        }
        ((ListView) findViewById(R.id.lv_history)).setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, rows));
    }

    private void setupCalendar() {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(DateUtils.startOfDay(System.currentTimeMillis()));
        // The month is read after moving to the 1st and before the step back to Sunday, so it is
        // the displayed month even when the grid starts in the previous one.
        c.set(Calendar.DAY_OF_MONTH, 1);
        int month = c.get(Calendar.MONTH);
        ((TextView) findViewById(R.id.tv_history_month)).setText(new SimpleDateFormat("MMMM yyyy").format(c.getTime()));
        // Calendar.SUNDAY is 1, so this steps back DAY_OF_WEEK - 1 days: if the 1st is a Wednesday
        // (4) it moves 3 days back to Sunday; if it is a Sunday it stays put.
        c.add(Calendar.DAY_OF_MONTH, Calendar.SUNDAY - c.get(Calendar.DAY_OF_WEEK));
        long from = c.getTimeInMillis();
        // The range covers the 42 days of the 6 × 7 grid below; a day with no entry gets a null
        // summary.
        Map<String, WorkoutHistory> days = RecordDao.loadEntriesByRange(this, from, from + 42L * 24 * 3600 * 1000);
        LinearLayout calendar = findViewById(R.id.ly_calendar);
        int size = getResources().getDisplayMetrics().widthPixels / 7;
        for (int week = 0; week < 6; week++) {
            LinearLayout row = new LinearLayout(this);
            for (int day = 0; day < 7; day++) {
                DayStamp stamp = new DayStamp(c.getTimeInMillis());
                stamp.summary = days.get(stamp.dateText);
                DayCellView cell = new DayCellView(this, size, size, month);
                cell.setData(stamp);
                row.addView(cell);
                c.add(Calendar.DAY_OF_MONTH, 1);
            }
            calendar.addView(row);
        }
    }
}
