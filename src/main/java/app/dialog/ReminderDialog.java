/*
 * Shows a checklist of reminder times (each hour from 8:00 through 23:00, plus 0:00), followed by
 * a final "no reminder" row. On Done, an alarm is scheduled with ReminderScheduler for each
 * checked time, or all alarms are cleared if the final row is checked. The list and its checked
 * flags are static, so every ReminderDialog instance shares them. checkedCount is per instance and
 * keeps the final row checked exactly when no time row is checked. showIfFirstTime puts show
 * behind stored flags. Every way of dismissing the dialog calls ReminderScheduler.startOnBoot and
 * then the caller's listener.
 */
package app.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import adapter.GenericListAdapter;
import adapter.ViewHolder;
import alarm.scheduler.ReminderScheduler;
import app.settings.SettingsStore;
import app.strings.StringDecryptor;
import galsatro.homeworkouts.noequipment.utils.DebugLogger;
import app.measure.AnalyticsLogger;
import workout.data.TimeOfDay;

import galsatro.homeworkouts.workoutathome.musclebuilding.R;

import java.util.ArrayList;
import java.util.List;

public class ReminderDialog {
    /**
     * The list holds 18 entries, and the last one is the "no reminder" row. All code finds that
     * row by reminders.size() - 1, so it has to stay last.
     */
    private static final List<TimeOfDay> reminders = new ArrayList<>();

    static {
        reminders.add(new TimeOfDay(8, 0));
        reminders.add(new TimeOfDay(9, 0));
        reminders.add(new TimeOfDay(10, 0));
        reminders.add(new TimeOfDay(11, 0));
        reminders.add(new TimeOfDay(12, 0));
        reminders.add(new TimeOfDay(13, 0));
        reminders.add(new TimeOfDay(14, 0));
        reminders.add(new TimeOfDay(15, 0));
        reminders.add(new TimeOfDay(16, 0));
        reminders.add(new TimeOfDay(17, 0));
        reminders.add(new TimeOfDay(18, 0));
        reminders.add(new TimeOfDay(19, 0));
        reminders.add(new TimeOfDay(20, 0, true));
        reminders.add(new TimeOfDay(21, 0));
        reminders.add(new TimeOfDay(22, 0));
        reminders.add(new TimeOfDay(23, 0));
        reminders.add(new TimeOfDay(0, 0));

        reminders.add(new TimeOfDay());
    }

    /**
     * Counts the checked time rows. Each toggle changes it by one, and selectOnly resets it to 0.
     */
    private int checkedCount = 1;


    /**
     * Unchecks every row except the given position and sets the count to 0. For example, with 9:00
     * and 10:00 checked, tapping the final row clears both. Tapping 11:00 after that makes the
     * count 1, which unchecks the final row.
     */
    private void selectOnly(int position) {
        for (int i = 0; i < reminders.size(); i++) {
            TimeOfDay reminder = reminders.get(i);
            if (i != position) {
                if (reminder.checked) {
                    reminder.checked = false;
                }
            }
        }

        checkedCount = 0;
    }

    /**
     * Shows the dialog and returns true only when both stored booleans are false. It writes its
     * flag before showing; otherwise it returns false and shows nothing.
     */
    public boolean showIfFirstTime(Context context, DialogInterface.OnDismissListener listener) {
        boolean shown = SettingsStore.getBooleanPref(context, StringDecryptor.decode("", ""), false);
        if (!shown && !SettingsStore.getBooleanPref(context, StringDecryptor.decode("", ""), false)) {
            SettingsStore.putSevenMinsBoolean(context, StringDecryptor.decode("", ""), true);
            show(context, listener);
            return true;
        }

        return false;
    }

    public void show(final Context context, final DialogInterface.OnDismissListener listener) {
        ThemedAlertBuilder builder = new ThemedAlertBuilder(context);
        View rootView = LayoutInflater.from(context).inflate(R.layout.alert_reminder, null);

        builder.setView(rootView);
        final AlertDialog dialog = builder.create();


        ListView listView = rootView.findViewById(R.id.list);
        Button doneBtn = rootView.findViewById(R.id.btn_done);
        final TextView titleView = rootView.findViewById(R.id.tv_title);
        // getLineCount is only meaningful after layout, so the check waits 200 ms. If the title
        // fits on one line, its parent is centered vertically. The cast sits inside try because
        // the parent might not be a LinearLayout.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (titleView != null && titleView.getLineCount() == 1) {
                    try {
                        ((LinearLayout) titleView.getParent()).setGravity(Gravity.CENTER_VERTICAL);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }, 200);



        final GenericListAdapter<TimeOfDay> adapter = new GenericListAdapter<TimeOfDay>(context, reminders, R.layout.item_alert_reminder) {
            @Override
            public void bindView(ViewHolder holder, TimeOfDay data, int position) {
                CheckBox cb = (CheckBox) holder.findView(R.id.rb);
                cb.setChecked(data.checked);

                // Every row except the last shows its time as text. The last row shows the string
                // resource for the "no reminder" choice.
                if (position != reminders.size() - 1) {
                    String timeStr = data.toDisplayString(false);
                    holder.setText(R.id.tv_time, timeStr);
                } else {
                    holder.setText(R.id.tv_time, context.getString(R.string.btn_reminder_alert));
                }
            }
        };


        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                TimeOfDay reminder = reminders.get(position);


                // Tapping the final row always checks it and clears everything else, so tapping it
                // twice does not uncheck it.
                if (position == reminders.size() - 1) {
                    reminder.checked = true;
                    selectOnly(position);
                } else {
                    reminder.checked = !reminder.checked;

                    if (reminder.checked) {
                        checkedCount++;
                    } else {
                        checkedCount--;
                    }

                    // The final row is checked exactly when no time row is checked, so at least
                    // one row is always selected.
                    reminders.get(reminders.size() - 1).checked = checkedCount <= 0;


                }
                // Redraws every row, because a single tap can change both the tapped row and the
                // final row.
                adapter.notifyDataSetChanged();
            }
        });

        doneBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Every checked row is handled in list order. If the final row were checked
                // together with times, the times that come before it would be added and then
                // cleared by it.
                for (int i = 0; i < reminders.size(); i++) {
                    TimeOfDay reminder = reminders.get(i);
                    if (reminder.checked) {
                        AnalyticsLogger.logEvent(context, StringDecryptor.decode("", ""), StringDecryptor.decode("", ""));

                        // no remind
                        if (i == reminders.size() - 1) {
                            AnalyticsLogger.logEvent(context, StringDecryptor.decode("", ""), StringDecryptor.decode("", ""));
                            DebugLogger.getInstance().log(StringDecryptor.decode("", ""));

                            ReminderScheduler.getInstance().clearAlarms(context);
                        } else {
                            String timeStr = reminders.get(i).toDisplayString(true);

                            // Only first time can cancel
                            boolean hasCancelOld = SettingsStore.getBooleanPref(context, StringDecryptor.decode("", ""), false);
                            // Clearing happens before adding, so the first alarm added is not
                            // wiped out. Once the flag is stored, later Done taps add alarms
                            // without removing the ones already there.
                            if (!hasCancelOld) {
                                ReminderScheduler.getInstance().clearAlarms(context);
                                SettingsStore.putSevenMinsBoolean(context, StringDecryptor.decode("", ""), true);
                            }

                            ReminderScheduler.getInstance().addAlarm(context, timeStr);

                            AnalyticsLogger.logEvent(context, StringDecryptor.decode("", ""), StringDecryptor.decode("", "") + timeStr);
                            DebugLogger.getInstance().log(StringDecryptor.decode("", "") + timeStr);
                        }
                    }
                }


                // dismiss triggers the dismiss listener below, which is where the boot scheduling
                // and the caller callback run.
                dialog.dismiss();
            }
        });

        // This runs on every dismissal, including Done, back and tapping outside, so startOnBoot
        // is called even when nothing was scheduled.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                ReminderScheduler.startOnBoot(context);

                if (listener != null) listener.onDismiss(dialog);
            }
        });

        // If show throws, the exception is only printed, and the dismiss listener, including the
        // caller's, never runs.
        try {
            AnalyticsLogger.logEvent(context, StringDecryptor.decode("", ""), StringDecryptor.decode("", ""));
            DebugLogger.getInstance().log(StringDecryptor.decode("", ""));
            dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
