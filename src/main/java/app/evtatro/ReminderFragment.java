/*
 * Lets the user view and add workout reminders. On view creation it binds the views, rebuilds the
 * reminder list from a JSON array kept in a string preference, and cancels the reminder through
 * ReminderNotifier. The add button builds a new schedule with every day active and opens a 24-hour
 * time picker on the current time. The chosen hour and minute go into that schedule, which is
 * passed to the adapter's repeat dialog. lastTimeSetMillis is shared by every picker this fragment
 * opens, so a second time-set within one second is dropped.
 */
package app.evtatro;

import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TimePicker;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import galsatro.homeworkouts.noequipment.utils.ReminderComparator;
import galsatro.homeworkouts.workoutathome.musclebuilding.R;

import app.settings.SettingsStore;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;

import workout.data.DaySchedule;

import org.json.JSONArray;
import org.json.JSONException;

import app.strings.StringDecryptor;
import workout.adapter.ReminderAdapter;
import app.reminder.ReminderNotifier;
import app.measure.AnalyticsLogger;

public class ReminderFragment extends BaseFragment {
    public static final String TAG = StringDecryptor.decode("", "");
    private ListView reminderList;
    private View emptyView;
    private FloatingActionButton addButton;
    /**
     * Stays null until setupList replaces it with the parsed and sorted list that the adapter is
     * built on.
     */
    private ArrayList<DaySchedule> reminders = null;
    private ReminderAdapter adapter;
    /**
     * Schedule being created by the add button; the time picker writes into it before the
     * adapter's repeat dialog receives it.
     */
    private DaySchedule editingReminder;
    /**
     * Wall-clock time of the last accepted time-set callback; zero means none has been accepted
     * yet.
     */
    private long lastTimeSetMillis = 0;

    public ReminderFragment() {
    }

    /**
     * Must run before setupList, which uses reminderList, emptyView and addButton and would fail
     * on null views otherwise.
     */
    private void bindViews(View rootView) {
        addButton = rootView.findViewById(R.id.btn_add);
        reminderList = rootView.findViewById(R.id.reminder_list);
        emptyView = rootView.findViewById(R.id.reminder_list_empty_view);
    }

    /**
     * Builds the list from the stored preference (default empty string), sorts it, attaches the
     * footer, adapter and empty view, and wires the add button.
     */
    private void setupList() {
        String value = SettingsStore.getStringPref(getActivity(), StringDecryptor.decode("", ""), "");
        reminders = new ArrayList<>();
        // Parsing is only tried when the stored text contains the decoded marker; otherwise the
        // list stays empty and the empty view shows.
        if (value.contains(StringDecryptor.decode("", ""))) {
            try {
                JSONArray dataArray = new JSONArray(value);
                for (int i = 0; i < dataArray.length(); i++) {
                    reminders.add(new DaySchedule(dataArray.getJSONObject(i)));
                }
            } catch (JSONException e) {
                // On a JSON error, entries parsed before the failing index stay in the list and
                // the rest are skipped.
                e.printStackTrace();
            }
        }

        // Sorting happens before the adapter is built, so the adapter starts with the comparator's
        // order.
        Collections.sort(reminders, new ReminderComparator());
        adapter = new ReminderAdapter(getActivity(), reminders);
        View footerView = LayoutInflater.from(getActivity()).inflate(R.layout.reminder_list_footer, null);
        // The footer is added before setAdapter, which older ListView versions require.
        reminderList.addFooterView(footerView);
        reminderList.setAdapter(adapter);
        reminderList.setEmptyView(emptyView);

        addButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Indices 0 to 6 are all set, so a new reminder starts active on seven days and
                // enabled.
                editingReminder = new DaySchedule();
                editingReminder.activeDays[0] = true;
                editingReminder.activeDays[1] = true;
                editingReminder.activeDays[2] = true;
                editingReminder.activeDays[3] = true;
                editingReminder.activeDays[4] = true;
                editingReminder.activeDays[5] = true;
                editingReminder.activeDays[6] = true;
                editingReminder.enabled = true;

                showTimePicker(editingReminder);
            }
        });
    }

    @Override
    protected String getLogTag() {
        return StringDecryptor.decode("", "");
    }

    public static ReminderFragment newInstance() {
        return new ReminderFragment();
    }

    /**
     * Returns without a dialog when the fragment is detached, because getActivity would then have
     * no context for the dialog.
     */
    private void showTimePicker(final DaySchedule schedule) {
        if (!isAdded()) {
            return;
        }
        final Calendar cal = Calendar.getInstance();
        TimePickerDialog timePickerDialog = new TimePickerDialog(getActivity(), new TimePickerDialog.OnTimeSetListener() {
            @Override
            public void onTimeSet(TimePicker timePicker, final int hourOfDay, final int minute) {
                // ignore repeated callbacks within one second
                if (System.currentTimeMillis() - lastTimeSetMillis < 1000) {
                    return;
                }
                lastTimeSetMillis = System.currentTimeMillis();
                // The hour and minute are written into the caller's schedule object in place, not
                // into a copy.
                schedule.hour = hourOfDay;
                schedule.minute = minute;

                adapter.showRepeatDialog(schedule, true);
            }
        }, cal.get(Calendar.HOUR_OF_DAY), cal.get(Calendar.MINUTE), true);
        // The cancel listener does nothing, so cancelling only closes the picker.
        timePickerDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialogInterface) {
            }
        });
        timePickerDialog.show();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout is inflated without a parent, so the container's layout params are not
        // applied to the root.
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_reminder, null);
        bindViews(view);
        setupList();

        ReminderNotifier reminderNotifier = new ReminderNotifier(getActivity());
        // Each time this screen's view is created, the reminder handled by ReminderNotifier is
        // cancelled.
        reminderNotifier.cancelReminder();
        loadAd(getActivity(), view);
        AnalyticsLogger.logScreen(getActivity(), getLogTag());
        return view;
    }

}
