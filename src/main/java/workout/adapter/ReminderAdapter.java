/*
 * Lists workout reminders in a ListView; each row shows a zero-padded time, an on/off switch and
 * the weekdays the reminder repeats on. The row controls act directly on the shared DaySchedule
 * objects. Toggling, picking a time, confirming repeat days or deleting each change the list,
 * store the whole list as JSON through saveReminders, redraw the rows and ask ReminderScheduler to
 * reschedule. A time change or a new reminder also re-sorts the list with ReminderComparator.
 * showRepeatDialog is public so a new reminder can be added; it joins the list only when its days
 * are confirmed.
 */
package workout.adapter;

import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.TimePicker;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SwitchCompat;

import app.dialog.ThemedAlertBuilder;
import alarm.scheduler.ReminderScheduler;
import app.settings.SettingsStore;
import app.strings.StringDecryptor;

import galsatro.homeworkouts.noequipment.utils.FontManager;
import galsatro.homeworkouts.noequipment.utils.ReminderComparator;
import galsatro.homeworkouts.workoutathome.musclebuilding.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;

import org.json.JSONArray;

import app.measure.AnalyticsLogger;

import workout.data.DaySchedule;

public class ReminderAdapter extends BaseAdapter {

    private Context context;
    /**
     * Shared with the caller, not copied, so deletions, additions and sorts made here change the
     * caller's list as well.
     */
    private ArrayList<DaySchedule> reminders;

    public ReminderAdapter(Context context, ArrayList<DaySchedule> reminders) {
        this.context = context;
        this.reminders = reminders;
    }

    @Override public int getCount() {
        // A null list counts as empty, but getView and getItem still assume the list is non-null.
        if (reminders != null) {
            return reminders.size();
        }
        return 0;
    }

    @Override public long getItemId(int position) {
        return position;
    }

    @Override public Object getItem(int position) {
        return reminders.get(position);
    }

    @Override public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Inflated without a parent. A recycled convertView is reused as it is, and every view
            // value and listener is set again below, so nothing from its previous position
            // remains.
            convertView = LayoutInflater.from(context).inflate(R.layout.reminder_item, null);
        }
        final TextView timeText = convertView.findViewById(R.id.select_time);
        final SwitchCompat toggle = convertView.findViewById(R.id.isSelected);
        final TextView dayText = convertView.findViewById(R.id.select_day);
        final View repeatLayout = convertView.findViewById(R.id.repeat_layout);
        final ImageView deleteButton = convertView.findViewById(R.id.btn_delete);

        // Applies the custom typeface only when FontManager reports the default font language;
        // otherwise the layout's font stays.
        if (FontManager.getInstance().isDefaultFontLanguage(context)) {
            timeText.setTypeface(FontManager.getInstance().getTypeface(context));
            dayText.setTypeface(FontManager.getInstance().getTypeface(context));
        }

        final DaySchedule schedule = reminders.get(position);

        StringBuilder sb = new StringBuilder();
        // Pads a single-digit hour or minute with a decoded prefix and puts a decoded separator
        // between them. Hour 7 and minute 5 each get the prefix, while hour 10 and minute 45 print
        // as plain numbers.
        sb.append((schedule.hour > 9 ? schedule.hour : StringDecryptor.decode("", "") + schedule.hour)).append(StringDecryptor.decode("", "")).append(
            schedule.minute > 9 ? schedule.minute : StringDecryptor.decode("", "") + schedule.minute);
        timeText.setText(sb.toString());

        toggle.setChecked(schedule.enabled);

        String days = "";
        // activeDays is indexed like the week_simple array. Each active day's short name is
        // followed by a decoded separator.
        for (int i = 0; i < schedule.activeDays.length; i++) {
            if (schedule.activeDays[i]) {
                days += context.getResources().getStringArray(R.array.week_simple)[i] + StringDecryptor.decode("", "");
            }
        }
        // Trims two characters from the end of a non-empty string, where the loop left a separator
        // after the last day; an empty string is kept as it is.
        days = days.length() > 0 ? days.substring(0, days.length() - 2): days;
        dayText.setText(days);

        // Flips schedule.enabled, then saves, redraws and reschedules. The redraw sets the switch
        // again from schedule.enabled, so the stored flag decides what the switch shows.
        toggle.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View view) {
                toggle.setChecked(!toggle.isChecked());
                schedule.enabled = !schedule.enabled;
                saveReminders();
                notifyDataSetChanged();
                ReminderScheduler.getInstance().reschedule(context);
            }
        });

        timeText.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View view) {
                showTimePicker(timeText, schedule);
            }
        });

        repeatLayout.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View view) {
                showRepeatDialog(schedule, false);
            }
        });

        deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View view) {
                confirmDelete(schedule);
            }
        });

        return convertView;
    }

    /**
     * The time of the last accepted time-set callback, shared by every picker this adapter opens.
     */
    private long lastTimeSetMillis = 0;

    /**
     * Opens a 24-hour picker preset to the reminder's hour and minute; the Calendar only carries
     * those two values into the dialog. timeText is not read, because the redraw after a change
     * shows the new time.
     */
    private void showTimePicker(TextView timeText, final DaySchedule schedule) {
        Calendar cal = Calendar.getInstance();
        try {
            cal.setTimeInMillis(System.currentTimeMillis());
            cal.set(Calendar.HOUR_OF_DAY, schedule.hour);
            cal.set(Calendar.MINUTE, schedule.minute);
            cal.set(Calendar.SECOND, 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
        TimePickerDialog timePickerDialog = new TimePickerDialog(context, new TimePickerDialog.OnTimeSetListener() {
            @Override public void onTimeSet(TimePicker timePicker, int hour, int minute) {
                // Ignore repeated callbacks within one second
                if (System.currentTimeMillis() - lastTimeSetMillis < 1000) {
                    return;
                }
                // Recorded before the update, so a second callback within the next second is
                // dropped.
                lastTimeSetMillis = System.currentTimeMillis();
                schedule.hour = hour;
                schedule.minute = minute;
                saveReminders();
                // Saving happens before sorting, so the stored JSON keeps the order from before
                // this change while the rows show the re-sorted list.
                Collections.sort(reminders, new ReminderComparator());
                notifyDataSetChanged();
                ReminderScheduler.getInstance().reschedule(context);
            }
        }, cal.get(Calendar.HOUR_OF_DAY), cal.get(Calendar.MINUTE), true);
        timePickerDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override public void onCancel(DialogInterface dialogInterface) {
            }
        });
        timePickerDialog.show();
    }

    /**
     * Asks for confirmation. Only OK removes the schedule from the shared list, saves, redraws and
     * reschedules; Cancel just closes the dialog.
     */
    private void confirmDelete(final DaySchedule schedule) {
        AlertDialog.Builder builder = new ThemedAlertBuilder(context);
        builder.setTitle(R.string.tip);
        builder.setMessage(R.string.delete_tip);
        builder.setPositiveButton(R.string.OK, new DialogInterface.OnClickListener() {
            @Override public void onClick(DialogInterface dialogInterface, int i) {
                reminders.remove(schedule);
                saveReminders();
                notifyDataSetChanged();
                ReminderScheduler.getInstance().reschedule(context);
            }
        });
        builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
            @Override public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
            }
        });
        builder.show();
    }

    /**
     * Writes every reminder as one JSON array string under a decoded preference key, replacing the
     * previously stored value. Then, if a decoded boolean preference reads false, it calls
     * putSevenMinsBoolean to set a decoded flag to true.
     */
    public void saveReminders() {
        JSONArray array = new JSONArray();
        for (DaySchedule schedule : reminders) {
            array.put(schedule.toJson());
        }
        SettingsStore.putStringPref(context, StringDecryptor.decode("", ""), array.toString());

        if (!SettingsStore.getBooleanPref(context, StringDecryptor.decode("", ""), false)) {
            SettingsStore.putSevenMinsBoolean(context, StringDecryptor.decode("", ""), true);
        }

    }

    /**
     * When isNew is true, the schedule is added and the list sorted only on OK, so cancelling a
     * new reminder discards it. Both paths save, log an analytics event, redraw and reschedule
     * only on OK.
     */
    public void showRepeatDialog(final DaySchedule schedule, final boolean isNew) {
        AlertDialog.Builder dialog = new ThemedAlertBuilder(context);
        dialog.setTitle(R.string.repeat_title_text);
        // the choices go on a copy until OK
        final boolean[] days = schedule.activeDays.clone();
        // The checked array lines up with the week array, so which is used directly as a day
        // index.
        dialog.setMultiChoiceItems(R.array.week, days, new DialogInterface.OnMultiChoiceClickListener() {
            public void onClick(DialogInterface dialogInterface, int which, boolean isChecked) {
                days[which] = isChecked;
            }
        });
        dialog.setPositiveButton(R.string.OK, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialogInterface, int whichButton) {
                // Assigns the edited clone as the schedule's days, so Cancel leaves the original
                // array untouched.
                schedule.activeDays = days;
                if (isNew) {
                    reminders.add(schedule);
                    Collections.sort(reminders, new ReminderComparator());
                }
                saveReminders();
                AnalyticsLogger.logEvent(context, StringDecryptor.decode("", ""), StringDecryptor.decode("", ""));
                notifyDataSetChanged();
                ReminderScheduler.getInstance().reschedule(context);
            }
        });
        dialog.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }
}
