/*
 * Schedules one-shot reminder broadcasts to Receiver through AlarmManager, working from a JSON
 * array of WeekSchedule entries kept in AppPrefs. addAlarm merges a new entry into that list,
 * sorts it, saves it and calls reschedule. rescheduleAll cancels before it schedules, so alarms
 * are rebuilt from the stored list instead of being added on top of old ones. Entry i uses request
 * code ALARM_BASE_ID + i and the entry count is saved, which lets cancelAlarms rebuild matching
 * PendingIntents later. A separate daily alarm uses DAILY_ALARM_ID.
 */
package alarm.scheduler;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import app.model.WeekSchedule;
import app.storage.AppPrefs;

import galsatro.homeworkouts.noequipment.reminder.Receiver;
import galsatro.homeworkouts.noequipment.utils.ReminderTimeComparator;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;

import app.strings.StringDecryptor;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ReminderScheduler {

    public static final String ALARM_ACTION = StringDecryptor.decode("", "");
    public static final String DAILY_ACTION = StringDecryptor.decode("", "");
    public static final String TIMER_ACTION = StringDecryptor.decode("", "");
    public static final String RESET_ACTION = StringDecryptor.decode("", "");
    public static final String ENABLED_KEY = StringDecryptor.decode("", "");
    /**
     * Entry i gets request code 2048 + i, so the third entry gets 2050; DAILY_ALARM_ID 1025 sits
     * below that range, which keeps the two kinds of PendingIntent apart.
     */
    static final int ALARM_BASE_ID = 2048;
    static final int DAILY_ALARM_ID = 1025;
    /**
     * Created lazily in getInstance; the class holds no other instance state, so its methods
     * depend only on the Context and AppPrefs.
     */
    private static ReminderScheduler instance;

    private ReminderScheduler() {
    }

    public static synchronized ReminderScheduler getInstance() {
        if (instance == null) {
            instance = new ReminderScheduler();
        }
        return instance;
    }

    /**
     * Returns at once if either of two stored flags is set; otherwise it seeds an empty stored
     * string with a default value, sets a stored flag and rebuilds the alarms through reschedule.
     */
    public static void startOnBoot(Context context) {
        boolean enabled = AppPrefs.getBoolean(context, StringDecryptor.decode("", ""), false);
        if (enabled || AppPrefs.getBoolean(context, StringDecryptor.decode("", ""), false)) {
            return;
        }
        String reminderString = AppPrefs.getString(context, StringDecryptor.decode("", ""), "");
        if (TextUtils.isEmpty(reminderString)) {
            AppPrefs.putString(context, StringDecryptor.decode("", ""), StringDecryptor.decode("", ""));
        }
        AppPrefs.putBoolean(context, StringDecryptor.decode("", ""), true);
        getInstance().reschedule(context);
    }

    /**
     * Rounds the current time down to the half hour and stores it as text. At 14:47 the minute
     * becomes 30, and 30 is appended as a number. At 14:12 it becomes 0, which is below 10, so it
     * takes the padded branch.
     */
    public void storeRoundedTime(Context context) {
        Calendar cal = Calendar.getInstance();
        int hour = cal.get(Calendar.HOUR_OF_DAY);
        int minute = cal.get(Calendar.MINUTE);
        if (minute < 30) {
            minute = 0;
        } else {
            minute = 30;
        }
        AppPrefs.putString(context, StringDecryptor.decode("", ""),
                hour + StringDecryptor.decode("", "") + (minute < 10 ? StringDecryptor.decode("", "") + minute : Integer.valueOf(minute)));
    }

    public void cancelAlarms(Context context) {
        try {
            Intent intent = new Intent(context, Receiver.class);
            intent.setPackage(StringDecryptor.decode("", ""));
            AlarmManager mgr = (AlarmManager) context.getSystemService(StringDecryptor.decode("", ""));
            // The count saved by scheduleAlarms decides how many request codes to cancel; with no
            // saved count, only the daily alarm is cancelled. The same intent is reused in each
            // pass with only its extra changed, and extras do not affect PendingIntent matching.
            int alarmCount = AppPrefs.getInt(context, StringDecryptor.decode("", ""), 0);
            for (int i = 0; i < alarmCount; i++) {
                intent.setAction(ALARM_ACTION);
                intent.putExtra(StringDecryptor.decode("", ""), ALARM_BASE_ID + i);
                mgr.cancel(PendingIntent.getBroadcast(context, ALARM_BASE_ID + i, intent,
                        Build.VERSION.SDK_INT >= 31 ? PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT : PendingIntent.FLAG_UPDATE_CURRENT));
            }
            Intent dailyIntent = new Intent(context, Receiver.class);
            dailyIntent.setAction(DAILY_ACTION);
            dailyIntent.setPackage(StringDecryptor.decode("", ""));
            dailyIntent.putExtra(StringDecryptor.decode("", ""), DAILY_ALARM_ID);
            mgr.cancel(PendingIntent.getBroadcast(context, DAILY_ALARM_ID,
                    dailyIntent, Build.VERSION.SDK_INT >= 31 ? PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT : PendingIntent.FLAG_UPDATE_CURRENT));
        } catch (Exception ex) {
            // A failure here is only printed, so rescheduleAll still goes on to schedule.
            ex.printStackTrace();
        }
    }

    /**
     * Cancels first because cancelAlarms reads the saved count, then writes an empty string to
     * preferences.
     */
    public void clearAlarms(Context context) {
        cancelAlarms(context);
        AppPrefs.putString(context, StringDecryptor.decode("", ""), "");
    }

    public void prepare(Context context) {
    }

    /**
     * When keepToday is true and there is only one entry, a time still ahead today is skipped;
     * with several entries those times are still scheduled. If the stored text lacks the expected
     * marker, the method returns without scheduling anything, including the daily alarm.
     */
    public void scheduleAlarms(Context context, boolean keepToday) {
        prepare(context);
        String rawTimes = AppPrefs.getString(context, StringDecryptor.decode("", ""), "");
        if (!rawTimes.contains(StringDecryptor.decode("", ""))) {
            return;
        }
        ArrayList<WeekSchedule> schedules = new ArrayList<>();

        // A malformed array is only logged; entries parsed before the error are still scheduled.
        try {
            JSONArray jsonArray = new JSONArray(rawTimes);
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                schedules.add(new WeekSchedule(jsonObject));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        for (int i = 0; i < schedules.size(); i++) {
            WeekSchedule weekSchedule = schedules.get(i);

            if (!weekSchedule.enabled)
                continue;
            int h = weekSchedule.reminderHour;
            int m = weekSchedule.reminderMinute;

            // Uses today's date with the entry's hour and minute and zero seconds; milliseconds
            // keep their current value.
            Calendar cal = Calendar.getInstance();
            int dayOfWeek = cal.get(Calendar.DAY_OF_WEEK);
            cal.set(Calendar.HOUR_OF_DAY, h);
            cal.set(Calendar.MINUTE, m);
            cal.set(Calendar.SECOND, 0);
            Intent intent = new Intent(context, Receiver.class);
            intent.setAction(ALARM_ACTION);
            intent.setPackage(StringDecryptor.decode("", ""));
            intent.putExtra(StringDecryptor.decode("", ""), ALARM_BASE_ID + i);
            PendingIntent pendingIntent = PendingIntent.getBroadcast(context, ALARM_BASE_ID + i, intent,
                    Build.VERSION.SDK_INT >= 31 ? PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT : PendingIntent.FLAG_UPDATE_CURRENT);
            AlarmManager alarmManager = (AlarmManager) context.getSystemService(StringDecryptor.decode("", ""));

            long alarmTime = cal.getTimeInMillis();
            // A time that has already passed today is moved 24 hours ahead, and only if tomorrow
            // is enabled. Calendar counts Sunday as 1, so on Tuesday (3) tomorrow's days index is
            // 3.
            if (alarmTime < System.currentTimeMillis()) {
                // tomorrow's index in days; Saturday wraps around to Sunday
                if (dayOfWeek > 6) {
                    dayOfWeek = 0;
                }
                if (weekSchedule.days[dayOfWeek]) {
                    alarmManager.set(AlarmManager.RTC_WAKEUP, alarmTime + 24 * AlarmManager.INTERVAL_HOUR, pendingIntent);
                }
            } else {
                if (!keepToday || schedules.size() > 1) {
                    // Today's index is DAY_OF_WEEK minus one, so on Tuesday (3) this checks
                    // days[2].
                    if (weekSchedule.days[dayOfWeek - 1]) {
                        alarmManager.set(AlarmManager.RTC_WAKEUP, alarmTime, pendingIntent);
                    }
                }
            }

        }
        // Counts every parsed entry, enabled or not, because request codes follow list positions
        // and cancelAlarms must cover all of them.
        AppPrefs.putInt(context, StringDecryptor.decode("", ""), schedules.size());
        Intent intent = new Intent(context, Receiver.class);
        intent.setAction(DAILY_ACTION);
        intent.setPackage(StringDecryptor.decode("", ""));
        intent.putExtra(StringDecryptor.decode("", ""), DAILY_ALARM_ID);
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, DAILY_ALARM_ID, intent,
                Build.VERSION.SDK_INT >= 31 ? PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT : PendingIntent.FLAG_UPDATE_CURRENT);
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(StringDecryptor.decode("", ""));
        // The daily alarm fires once, 24 hours from now, using set like the entries, so each call
        // arms it once instead of making it repeat.
        alarmManager.set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + 24 * AlarmManager.INTERVAL_HOUR, pendingIntent);

    }


    /**
     * Parses the value into an hour and a minute and wraps them in an entry enabled for all seven
     * days. It merges that entry into the stored list, sorts and saves the list, then reschedules.
     * If either part is not all digits, the hour and minute stay at -1.
     */
    public void addAlarm(Context context, String value) {
        Log.e(StringDecryptor.decode("", ""), StringDecryptor.decode("", "") + value);

        if (TextUtils.isEmpty(value) || !value.contains(StringDecryptor.decode("", ""))) {
            Log.e(StringDecryptor.decode("", ""), StringDecryptor.decode("", ""));
            return;
        }
        String[] parts = value.split(StringDecryptor.decode("", ""));
        int hr = -1;
        int min = -1;
        if (TextUtils.isDigitsOnly(parts[0]) && TextUtils.isDigitsOnly(parts[1])) {
            hr = Integer.parseInt(parts[0]);
            min = Integer.parseInt(parts[1]);
        }

        WeekSchedule weekSchedule = new WeekSchedule();
        weekSchedule.days[0] = true;
        weekSchedule.days[1] = true;
        weekSchedule.days[2] = true;
        weekSchedule.days[3] = true;
        weekSchedule.days[4] = true;
        weekSchedule.days[5] = true;
        weekSchedule.days[6] = true;
        weekSchedule.enabled = true;

        weekSchedule.reminderHour = hr;
        weekSchedule.reminderMinute = min;

        String rawTimes = AppPrefs.getString(context, StringDecryptor.decode("", ""), "");
        ArrayList<WeekSchedule> schedules = new ArrayList<>();
        // Existing entries are loaded only when the stored text has the marker and is not equal to
        // one specific value; otherwise the new entry starts a fresh list.
        if (rawTimes.contains(StringDecryptor.decode("", "")) && !rawTimes.equals(StringDecryptor.decode("", ""))) {
            try {
                JSONArray jsonArray = new JSONArray(rawTimes);
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                    schedules.add(new WeekSchedule(jsonObject));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        schedules.add(weekSchedule);

        // Sorting can move entries to new positions, which changes their request codes. reschedule
        // cancels using the old saved count before it schedules, so alarms at the old positions do
        // not linger.
        Collections.sort(schedules, new ReminderTimeComparator());

        JSONArray jsonArray = new JSONArray();
        for (WeekSchedule schedule : schedules) {
            jsonArray.put(schedule.toJson());
        }

        AppPrefs.putString(context, StringDecryptor.decode("", ""), jsonArray.toString());
        Log.e(StringDecryptor.decode("", ""), StringDecryptor.decode("", "") + jsonArray);
        ReminderScheduler.getInstance().reschedule(context);
        Log.e(StringDecryptor.decode("", ""), StringDecryptor.decode("", "") + AppPrefs.getString(context, StringDecryptor.decode("", ""), ""));
    }

    /**
     * Passes keepToday as false, so times still ahead today are scheduled.
     */
    public void reschedule(Context context) {
        rescheduleAll(context, false);
    }

    public void rescheduleAll(Context context, boolean keepToday) {
        cancelAlarms(context);
        scheduleAlarms(context, keepToday);
    }

}
