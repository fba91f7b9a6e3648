/*
 * Backs a list of weekly reminders, each a WeekSchedule with an hour, a minute, an enabled flag
 * and an array of days. Every edit made from a row, whether toggling, picking a time, choosing
 * days or deleting, changes the shared list or its objects. After each edit the whole list is
 * saved as JSON through AppPrefs, the list view is refreshed, and ReminderScheduler is asked to
 * reschedule. showDayPicker is public, so a caller can also add a new reminder through it by
 * passing isNew as true.
 */
package app.ui;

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

import androidx.appcompat.widget.SwitchCompat;

import alarm.scheduler.ReminderScheduler;
import app.model.WeekSchedule;
import app.storage.AppPrefs;
import app.measure.AnalyticsLogger;
import galsatro.homeworkouts.noequipment.utils.FontManager;
import galsatro.homeworkouts.noequipment.utils.ReminderTimeComparator;
import galsatro.homeworkouts.workoutathome.musclebuilding.R;
import app.strings.StringDecryptor;
import app.dialog.ThemedAlertBuilder;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;

import org.json.JSONArray;

public class ReminderAdapter extends BaseAdapter {

    private Context context;
    /**
     * This list is not copied, so the caller's list sees every add, removal and sort.
     */
    private ArrayList<WeekSchedule> reminders;
    /**
     * Time of the last accepted time-picker result. It is shared by every picker this adapter
     * opens.
     */
    private long lastChangeMillis = 0;

    public ReminderAdapter(Context context, ArrayList<WeekSchedule> reminders) {
        this.context = context;
        this.reminders = reminders;
    }

    @Override
    public int getCount() {
        if (reminders != null)
            return reminders.size();
        return 0;
    }

    @Override
    public Object getItem(int position) {
        return reminders.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    private void confirmDelete(final WeekSchedule reminder) {
        ThemedAlertBuilder builder = new ThemedAlertBuilder(context);
        builder.setTitle(2131755360);
        builder.setMessage(2131755103);
        builder.setPositiveButton(2131755010, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Removal goes by the object, so the reminder is found even if the list has been
                // re-sorted since the dialog opened.
                reminders.remove(reminder);
                saveReminders();
                notifyDataSetChanged();
                ReminderScheduler.getInstance().reschedule(context);
            }
        });
        builder.setNegativeButton(2131755060, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.show();
    }

    private void showTimePicker(final TextView textView, final WeekSchedule reminder) {
        // The picker opens at the reminder's stored time; today's date only fills in the fields
        // the picker does not use.
        Calendar c = Calendar.getInstance();
        try {
            c.setTimeInMillis(System.currentTimeMillis());
            c.set(Calendar.HOUR_OF_DAY, reminder.reminderHour);
            c.set(Calendar.MINUTE, reminder.reminderMinute);
            c.set(Calendar.SECOND, 0);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Launch Time Picker Dialog
        TimePickerDialog tpd = new TimePickerDialog(context,
                new TimePickerDialog.OnTimeSetListener() {

                    @Override
                    public void onTimeSet(TimePicker view, int hourOfDay,
                                          int minute) {
                        // Ignore repeated callbacks within one second
                        if (System.currentTimeMillis() - lastChangeMillis < 1000)
                            return;
                        lastChangeMillis = System.currentTimeMillis();

                        reminder.reminderHour = hourOfDay;
                        reminder.reminderMinute = minute;

                        // The save happens before the sort, so the stored JSON keeps the old order
                        // until the next save, while the list view shows the sorted order.
                        saveReminders();
                        Collections.sort(reminders, new ReminderTimeComparator());
                        notifyDataSetChanged();
                        ReminderScheduler.getInstance().reschedule(context);

                    }
                }, c.get(Calendar.HOUR_OF_DAY),
                c.get(Calendar.MINUTE), true);
        tpd.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
            }
        });
        tpd.show();
    }

    @Override
    public View getView(final int position, View v, ViewGroup parent) {
        // A recycled row view is reused, and all of its views and listeners are rebound below.
        if (v == null) {
            v = LayoutInflater.from(context).inflate(
                    R.layout.reminder_item, null);
        }
        final TextView timeView = v.findViewById(R.id.select_time);
        final SwitchCompat enabledSwitch = v.findViewById(R.id.isSelected);
        final TextView daysView = v.findViewById(R.id.select_day);
        View repeatLayout = v.findViewById(R.id.repeat_layout);
        ImageView deleteButton = v.findViewById(R.id.btn_delete);

        if (FontManager.getInstance().isDefaultFontLanguage(context)) {
            timeView.setTypeface(FontManager.getInstance().getTypeface(context));
            daysView.setTypeface(FontManager.getInstance().getTypeface(context));
        }

        final WeekSchedule reminder = reminders.get(position);
        StringBuilder sb = new StringBuilder();
        // Hours and minutes from 0 to 9 get a decoded prefix in front of the number, while values
        // of 10 and above are appended as they are.
        sb.append(reminder.reminderHour > 9 ? reminder.reminderHour : StringDecryptor.decode("", "") + reminder.reminderHour);
        sb.append(StringDecryptor.decode("", ""));
        sb.append(reminder.reminderMinute > 9 ? reminder.reminderMinute : StringDecryptor.decode("", "") + reminder.reminderMinute);
        timeView.setText(sb.toString());

        enabledSwitch.setChecked(reminder.enabled);

        String daysStr = "";
        // Each selected day adds its name from the string array plus a decoded separator, and the
        // index into the days array picks the name.
        for (int i = 0; i < reminder.days.length; ++i) {
            if (reminder.days[i]) {
                String[] daysArray = context.getResources().getStringArray(2130903044);
                daysStr += (daysArray)[i] + StringDecryptor.decode("", "");
            }
        }

        if (daysStr.length() > 0) {
            // Cuts the last two characters, which come after the final day name; with no day
            // selected, the string stays empty.
            daysStr = daysStr.substring(0, daysStr.length() - 2);
        }

       
        daysView.setText(daysStr);
        enabledSwitch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The model flag is flipped from its own value, and notifyDataSetChanged then
                // rebinds the switch from reminder.enabled, so the shown state follows the model.
                enabledSwitch.setChecked(!enabledSwitch.isChecked());
                reminder.enabled = !reminder.enabled;
                saveReminders();
                notifyDataSetChanged();
                ReminderScheduler.getInstance().reschedule(context);
            }
        });

        timeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showTimePicker(timeView, reminder);
            }
        });

        repeatLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDayPicker(reminder, false);
            }
        });
        deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirmDelete(reminder);
            }
        });

        return v;
    }

    public void saveReminders() {

        JSONArray json = new JSONArray();
        for (WeekSchedule reminder : reminders) {
            json.put(reminder.toJson());
        }

        // The whole list is written under a single key each time, replacing what was stored
        // before.
        AppPrefs.putString(context, StringDecryptor.decode("", ""),
                json.toString());

        // Sets a one-time flag the first time any reminder list is saved; after that the flag
        // stays true.
        if (!AppPrefs.getBoolean(context, StringDecryptor.decode("", ""), false)) {
            AppPrefs.putBoolean(context, StringDecryptor.decode("", ""), true);
        }

    }

    public void showDayPicker(final WeekSchedule reminder, final boolean isNew) {
        // Create a Dialog to setup days to repeat
        ThemedAlertBuilder builder = new ThemedAlertBuilder(context);
        builder.setTitle(2131755247);
        // The dialog writes ticks straight into reminder.days, so this copy is what the cancel
        // button restores.
        final boolean[] oldDays = reminder.days.clone();

      
        builder.setMultiChoiceItems(2130903042, reminder.days, new DialogInterface.OnMultiChoiceClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which, boolean isChecked) {
                reminder.days[which] = isChecked;
            }
        });

        builder.setPositiveButton(2131755010, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // A new reminder only enters the list on confirm; cancelling a new one leaves the
                // list unchanged.
                if (isNew) {
                    reminders.add(reminder);
                    Collections.sort(reminders, new ReminderTimeComparator());
                }

                saveReminders();
                AnalyticsLogger.logEvent(context, StringDecryptor.decode("", ""), StringDecryptor.decode("", ""));

                notifyDataSetChanged();
                ReminderScheduler.getInstance().reschedule(context);
            }
        });
        builder.setNegativeButton(2131755060, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Copies the saved days back into the same array instead of swapping in a new one,
                // because the dialog and the reminder both hold that array.
                System.arraycopy(oldDays, 0, reminder.days, 0, oldDays.length);
                dialog.dismiss();
            }
        });
        builder.show();
    }
}
