/*
 * Follows the reminder jobs, each as far as it runs before the exception its test expects: adding
 * and deleting reminders in SettingReminderActivity, changing their repeat days, the alarm and
 * boot broadcasts, and the notification permission dialog. Every job shares one SharedPreferences
 * file read through KEY, so the tests that touch it begin with freshPrefs. Dialogs are taken from
 * ShadowDialog.getLatestDialog after the main looper is idled, and the expected exceptions surface
 * from idle().
 */
package galsatro.homeworkouts.noequipment.reminder;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.NotificationManager;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;

import alarm.scheduler.ReminderScheduler;
import app.permission.Analytics;
import app.model.WeekSchedule;
import app.strings.StringDecryptor;
import workout.data.DaySchedule;
import galsatro.homeworkouts.noequipment.setting.SettingReminderActivity;
import galsatro.homeworkouts.workoutathome.musclebuilding.R;

/** The hidden prefs key (one "" for the list, the flags and the count) and the hidden
 *  system-service name ("") stop each job; these tests follow each as far as it runs. */
@RunWith(RobolectricTestRunner.class)
public class ReminderTest {
    /**
     * Built with the same decode call the reminder code uses, so the tests read back exactly what
     * the jobs stored.
     */
    private static final String KEY = StringDecryptor.decode("", "");
    private final Context ctx = RuntimeEnvironment.getApplication();

    /** Empty prefs: another test's job may have left a value under the hidden key. */
    private SharedPreferences freshPrefs() {
        SharedPreferences prefs = ctx.getSharedPreferences("SevenMins", Context.MODE_PRIVATE);
        // commit writes synchronously, so the file is empty before any activity or receiver reads
        // it.
        prefs.edit().clear().commit();
        return prefs;
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void addAndDeleteReachTheListAndStopAtTheHiddenFlag() throws Exception {
        SharedPreferences prefs = freshPrefs();
        SettingReminderActivity activity = Robolectric.buildActivity(SettingReminderActivity.class).setup().get();
        ListView list = activity.findViewById(R.id.reminder_list);
        // The ListView wraps its adapter in a HeaderViewListAdapter because it has a header, so
        // the wrapped adapter is unwrapped to count reminders alone; a fresh file gives 0.
        BaseAdapter adapter = (BaseAdapter) ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
        assertEquals(0, adapter.getCount());

        activity.findViewById(R.id.btn_add).performClick();
        TimePickerDialog time = (TimePickerDialog) ShadowDialog.getLatestDialog();
        // The time picker is set to 7:30 and confirmed; idling shows the follow-up dialog, whose
        // OK saves the reminder.
        time.updateTime(7, 30);
        time.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // saveReminders writes the list, then reads its flag under the same key: no reschedule
        assertThrows(ClassCastException.class, ReminderTest::idle);
        assertEquals(1, adapter.getCount());
        // The list is stored as a JSON array string holding the single new reminder.
        assertEquals(1, new JSONArray(prefs.getString(KEY, null)).length());

        // getView builds a row on its own so its delete button can be clicked; the confirmation
        // dialog then removes the reminder.
        View row = adapter.getView(0, null, list);
        row.findViewById(R.id.btn_delete).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertThrows(ClassCastException.class, ReminderTest::idle);
        assertEquals(0, adapter.getCount());
        // After the delete the key still holds a string, now an empty array.
        assertEquals(0, new JSONArray(prefs.getString(KEY, null)).length());
    }

    @Test
    public void reminderAlarmShowsTheReminderUpToTheHiddenNotificationService() {
        SharedPreferences prefs = freshPrefs();
        // An explicit intent to Receiver with the alarm action; sendBroadcast only queues it, and
        // the NullPointerException surfaces when idle delivers it.
        ctx.sendBroadcast(new Intent(ctx, Receiver.class).setAction(ReminderScheduler.ALARM_ACTION));
        assertThrows(NullPointerException.class, ReminderTest::idle);
        // showReminder built the text and stored it, then getSystemService("") gave no manager
        assertEquals(ctx.getString(R.string.notification_text, ctx.getString(R.string.app_name)), prefs.getString(KEY, null));
        NotificationManager nm = (NotificationManager) ctx.getSystemService(Context.NOTIFICATION_SERVICE);
        // No notification reached the real NotificationManager.
        assertEquals(0, shadowOf(nm).size());
    }

    @Test
    public void bootReschedulesUpToTheHiddenAlarmService() {
        SharedPreferences prefs = freshPrefs();
        // The boot broadcast is implicit, so it reaches the receiver declared for it; with an
        // empty list the stored count is 0.
        ctx.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        assertThrows(NullPointerException.class, ReminderTest::idle);
        // scheduleAlarms counted the (empty) list, then getSystemService("") gave no AlarmManager
        assertEquals(0, prefs.getInt(KEY, -1));
        AlarmManager am = (AlarmManager) ctx.getSystemService(Context.ALARM_SERVICE);
        // No alarm was set on the real AlarmManager.
        assertNull(shadowOf(am).peekNextScheduledAlarm());
    }

    @Test
    public void cancelledDayChoicesLeaveTheReminderAsItWas() {
        freshPrefs();
        SettingReminderActivity activity = Robolectric.buildActivity(SettingReminderActivity.class).setup().get();
        ListView list = activity.findViewById(R.id.reminder_list);
        BaseAdapter adapter = (BaseAdapter) ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
        // Here the time picker is confirmed without updateTime, so the reminder takes the picker's
        // default time.
        activity.findViewById(R.id.btn_add).performClick();
        ((TimePickerDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertThrows(ClassCastException.class, ReminderTest::idle);
        // The days are cloned, so the later check compares against the values as they stood before
        // the dialog.
        boolean[] before = ((DaySchedule) adapter.getItem(0)).activeDays.clone();

        adapter.getView(0, null, list).findViewById(R.id.repeat_layout).performClick();
        AlertDialog repeat = (AlertDialog) ShadowDialog.getLatestDialog();
        idle();
        // Toggles the first day in the repeat dialog and then cancels; the reminder's days must
        // not change.
        repeat.getListView().performItemClick(null, 0, 0);
        repeat.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        assertArrayEquals(before, ((DaySchedule) adapter.getItem(0)).activeDays);

        // OK still takes the choice
        adapter.getView(0, null, list).findViewById(R.id.repeat_layout).performClick();
        repeat = (AlertDialog) ShadowDialog.getLatestDialog();
        idle();
        repeat.getListView().performItemClick(null, 0, 0);
        repeat.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertThrows(ClassCastException.class, ReminderTest::idle);
        // Confirming the same toggle flips day 0 from its earlier value.
        assertEquals(!before[0], ((DaySchedule) adapter.getItem(0)).activeDays[0]);
    }

    @Test
    public void dayPickerCancelKeepsTheReminderDays() {
        freshPrefs();
        SettingReminderActivity activity = Robolectric.buildActivity(SettingReminderActivity.class).setup().get();
        WeekSchedule reminder = new WeekSchedule();
        reminder.days[0] = true;
        ArrayList<WeekSchedule> reminders = new ArrayList<>();
        reminders.add(reminder);
        // The adapter is used directly on a reminder with only day 0 active; item 1 is toggled
        // through the shadow ListView and the dialog is cancelled, so only day 0 stays true.
        new app.ui.ReminderAdapter(activity, reminders).showDayPicker(reminder, false);
        idle();
        AlertDialog picker = (AlertDialog) ShadowDialog.getLatestDialog();
        shadowOf(picker.getListView()).performItemClick(1);
        picker.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        assertEquals("[true, false, false, false, false, false, false]", Arrays.toString(reminder.days));
    }

    @Test
    public void allowOnTheNotificationDialogShowsTheSystemPromptFirst() {
        SettingReminderActivity activity = Robolectric.buildActivity(SettingReminderActivity.class).setup().get();
        // The request is made from the fragment in reminder_container; the allow button on the
        // app's dialog must lead to the intent carrying PackageManager.ACTION_REQUEST_PERMISSIONS,
        // which is the action of the platform's runtime-permission request.
        Analytics.requestPermissionFromFragment(activity.getSupportFragmentManager().findFragmentById(R.id.reminder_container));
        idle();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_allow_permission).performClick();
        // the system prompt, not the app's settings screen
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(activity).getNextStartedActivity().getAction());
    }
}
