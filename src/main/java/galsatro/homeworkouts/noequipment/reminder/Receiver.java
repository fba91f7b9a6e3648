/*
 * Routes each broadcast by its action to ReminderScheduler or ReminderNotifier; an action matching
 * none of the branches does nothing. The boot broadcast and the daily action only rebuild the
 * schedule with reschedule. The reminder alarm first shows the notification and then calls
 * rescheduleAll. The other four actions either show a notification when a snooze alarm fires or
 * set the next short or long reminder when a snooze button is pressed.
 */
package galsatro.homeworkouts.noequipment.reminder;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import alarm.scheduler.ReminderScheduler;
import app.reminder.ReminderNotifier;
import app.strings.StringDecryptor;

/**
 * Takes the reminder alarms of ReminderScheduler, the snooze alarms and buttons of
 * ReminderNotifier, and the boot broadcast. The actions are the senders' own expressions.
 */
public class Receiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (Intent.ACTION_BOOT_COMPLETED.equals(action)) {
            ReminderScheduler.getInstance().reschedule(context);
        } else if (ReminderScheduler.ALARM_ACTION.equals(action)) {
            // a reminder time: show it, then set the next alarms (today's one is done)
            new ReminderNotifier(context).showReminder();
            ReminderScheduler.getInstance().rescheduleAll(context, true);
        } else if (ReminderScheduler.DAILY_ACTION.equals(action)) {
            ReminderScheduler.getInstance().reschedule(context);
        } else if (StringDecryptor.decode("", "").equals(action)) {
            // the alarm of ReminderNotifier.scheduleShortReminder
            new ReminderNotifier(context).showReminder();
        } else if (StringDecryptor.decode("", "").equals(action)) {
            // the snooze button of ReminderNotifier.showReminder
            new ReminderNotifier(context).scheduleShortReminder();
        } else if (StringDecryptor.decode("", "").equals(action)) {
            // the alarm of ReminderNotifier.scheduleLongReminder
            new ReminderNotifier(context).showExerciseNotification();
        } else if (StringDecryptor.decode("", "").equals(action)) {
            // the snooze button of ReminderNotifier.showExerciseNotification
            new ReminderNotifier(context).scheduleLongReminder();
        }
    }
}
