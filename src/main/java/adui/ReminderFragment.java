/*
 * Shows the user's saved workout reminders as a list and lets them add a new one. When the view is
 * created, the reminders stored in preferences as a JSON array are parsed into WeekSchedule
 * objects, sorted by time and handed to a ReminderAdapter, and then ReminderScheduler is asked to
 * reschedule alarms. The add button starts a new schedule that is on for every day and shows a
 * time picker. The picked time is passed to the adapter's day picker, so the adapter finishes the
 * edit.
 */
package adui;

import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TimePicker;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import galsatro.homeworkouts.noequipment.utils.ReminderTimeComparator;
import galsatro.homeworkouts.workoutathome.musclebuilding.R;
import app.strings.StringDecryptor;
import app.ui.ReminderAdapter;
import app.storage.AppPrefs;
import app.model.WeekSchedule;
import app.evtatro.BaseFragment;
import app.measure.AnalyticsLogger;
import alarm.scheduler.ReminderScheduler;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ReminderFragment extends BaseFragment {
    public static final String TAG = StringDecryptor.decode("", "");
    /**
     * Holds the schedule being built from the add button, so the time picker callback and the
     * adapter work on the same object.
     */
    private WeekSchedule editingReminder = null;
    private ArrayList<WeekSchedule> reminders = null;
    /**
     * Wall-clock time of the last accepted time-picker callback, used to drop a second callback
     * that arrives within one second.
     */
    private long lastPickTime = 0;
    
    // Views
    private FloatingActionButton btnAdd;
    private ListView reminderList;
    private ReminderAdapter reminderAdapter;
    private View emptyView;
    
    /**
     * Must run before setupList, which uses all three views.
     */
    private void bindViews(View view) {
        btnAdd = view.findViewById(R.id.btn_add);
        reminderList = view.findViewById(R.id.reminder_list);
        emptyView = view.findViewById(R.id.reminder_list_empty_view);
    }
    
    private void setupList() {
        
        // The stored value is a JSON array string; when the key is absent the empty default skips
        // parsing and leaves an empty list.
        String remindersString = AppPrefs.getString(getActivity(), StringDecryptor.decode("", ""), "");
        reminders = new ArrayList<>();
        // Parsing is attempted only when the stored text contains this decoded marker.
        if (remindersString.contains(StringDecryptor.decode("", ""))) {
            try {
                JSONArray jsonArray = new JSONArray(remindersString);
                for (int i = 0; i < jsonArray.length(); i ++) {
                    JSONObject reminderJSON = jsonArray.getJSONObject(i);
                    WeekSchedule reminder = new WeekSchedule(reminderJSON);
                    reminders.add(reminder);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // Sorting before the adapter is built makes the list show reminders in
        // ReminderTimeComparator order.
        Collections.sort(reminders, new ReminderTimeComparator());
        reminderAdapter = new ReminderAdapter(getActivity(), reminders);
        View footerView = LayoutInflater.from(getActivity()).inflate(R.layout.reminder_list_footer, null);
        // The footer is added before setAdapter, because older ListView versions reject
        // addFooterView once an adapter is set.
        reminderList.addFooterView(footerView);
        
        reminderList.setAdapter(reminderAdapter);
        // The empty view replaces the list when the adapter has no items.
        reminderList.setEmptyView(emptyView);
        
        btnAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The new schedule is not added to reminders here; it only travels on through
                // showTimePicker to the adapter.
                editingReminder = new WeekSchedule();
                editingReminder.days[0] = true;
                editingReminder.days[1] = true;
                editingReminder.days[2] = true;
                editingReminder.days[3] = true;
                editingReminder.days[4] = true;
                editingReminder.days[5] = true;
                editingReminder.days[6] = true;
                editingReminder.enabled = true;
                showTimePicker(editingReminder);
            }
        });
    }
    
    public static ReminderFragment newInstance() {
        return new ReminderFragment();
    }
    
    private void showTimePicker(final WeekSchedule schedule) {
        // Building the dialog needs the activity, so nothing happens once the fragment is
        // detached.
        if(!isAdded()) return;

        
        Calendar now = Calendar.getInstance();
        TimePickerDialog timePickerDialog = new TimePickerDialog(getActivity(), new TimePickerDialog.OnTimeSetListener() {
            @Override
            public void onTimeSet(TimePicker timePicker, int hourOfDay, int minutes) {
                // ignore repeated callbacks within one second
                if (System.currentTimeMillis() - lastPickTime < 1000) {
                    return;
                }
                lastPickTime = System.currentTimeMillis();
                schedule.reminderHour = hourOfDay;
                schedule.reminderMinute = minutes;
                // Hands the schedule, now holding the picked hour and minute, to the adapter's day
                // picker.
                reminderAdapter.showDayPicker(schedule, true);
            }
        }, now.get(Calendar.HOUR_OF_DAY), now.get(Calendar.MINUTE), true);

        timePickerDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {

            }
        });
        timePickerDialog.show();
    }
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_reminder, null);
        bindViews(rootView);
        setupList();
        // Alarms are rescheduled each time this view is created, from whatever reminders are
        // stored at that point.
        ReminderScheduler.getInstance().reschedule(getActivity());
        loadAd(getActivity(), rootView);
        AnalyticsLogger.logScreen(getActivity(), getLogTag());
        return rootView;
    }
    
    @Override
    protected String getLogTag() {
        return StringDecryptor.decode("", "");
    }
}
