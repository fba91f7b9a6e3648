/*
 * Builds and posts the app's reminder, exercise and workout notifications, and schedules snooze
 * alarms that fire a broadcast to Receiver. The constructor registers two notification channels: a
 * high-importance one with sound and vibration, and a default-importance silent one. Each show
 * method calls createChannels again before posting. showReminder posts under id 0,
 * showWorkoutNotification under id 1 and showExerciseNotification under id 3. cancelReminder,
 * cancelNotice and the two schedule methods clear those same ids, so the ids must stay matched
 * across methods. Reminder text changes once a stored timestamp read through SettingsStore is at
 * least three days old.
 */
package app.reminder;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.media.RingtoneManager;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.widget.RemoteViews;

import androidx.core.app.NotificationCompat;

import app.strings.StringDecryptor;

import galsatro.homeworkouts.noequipment.ExerciseActivity;
import galsatro.homeworkouts.noequipment.MainActivity;
import galsatro.homeworkouts.noequipment.reminder.Receiver;
import galsatro.homeworkouts.noequipment.setting.SettingReminderActivity;
import galsatro.homeworkouts.noequipment.utils.ExerciseDataHelper;
import galsatro.homeworkouts.noequipment.utils.FeatureFlags;
import galsatro.homeworkouts.workoutathome.musclebuilding.R;

import app.settings.AppConfig;
import app.settings.DateUtils;
import app.settings.SettingsStore;

import java.util.Calendar;
import java.util.concurrent.TimeUnit;

import app.measure.AnalyticsLogger;

/**
 * Notifier
 */
public class ReminderNotifier {

    /**
     * Channel used by showReminder and showExerciseNotification; createChannels gives it high
     * importance, the default notification sound and vibration.
     */
    public static final String soundChannelId = StringDecryptor.decode("", "");
    /**
     * Channel used by showWorkoutNotification; createChannels creates it at default importance
     * with vibration off and no sound.
     */
    public static final String silentChannelId = StringDecryptor.decode("", "");

    /**
     * Held for the object's lifetime and used for every resource lookup, system service and
     * PendingIntent built here.
     */
    private Context context;

    /**
     * Boolean extra key set to true on the intents that open ExerciseActivity and on the long
     * snooze broadcast.
     */
    public static final String extraFlag = StringDecryptor.decode("", "");
    /**
     * 10 minutes, which is 600,000 ms, added to the current time by scheduleShortReminder.
     */
    private static final long shortDelayMillis = TimeUnit.MINUTES.toMillis(10);
    /**
     * 30 minutes, which is 1,800,000 ms, added to the current time by scheduleLongReminder.
     */
    private static final long longDelayMillis = TimeUnit.MINUTES.toMillis(30);

    /**
     * Creating the channels here means they exist before this instance posts anything; below API
     * 26 createChannels does nothing.
     */
    public ReminderNotifier(Context context) {
        this.context = context;
        createChannels();
    }

    /**
     * Both code points lie above 0xFFFF, so Character.toChars returns a two-char surrogate pair
     * for each, and the result is four chars long.
     */
    private String buildEmojiSuffix() {
        // flexed biceps followed by fire emoji
        String fire = new String(Character.toChars(128293));
        String biceps = new String(Character.toChars(128170));
        return biceps + fire;
    }

    /**
     * By default the text is the app-name-formatted notification_text plus the emoji suffix. If
     * the stored timestamp is positive and DateUtils.daysBetween gives 3 or more, the text is
     * replaced entirely by notification_text_by_day, without the emoji. For example, five days
     * gives the by-day text with "5". A missing timestamp reads as 0, so the default text stays.
     */
    private String buildContentText() {
        String text = context.getString(R.string.notification_text, context.getString(R.string.app_name)) + buildEmojiSuffix();
        long mtime = SettingsStore.getLongPref(context, StringDecryptor.decode("", ""), 0);
        if (mtime > 0) {
            int days = DateUtils.daysBetween(mtime, System.currentTimeMillis());
            if (days >= 3) {
                text = context.getString(R.string.notification_text_by_day, String.valueOf(days));
            }
        }
        return text;
    }

    /**
     * Collapsed custom layout. TextUtils.isEmpty treats null and "" alike, so either falls back to
     * buildContentText. A null intent falls back to buildMainIntent, which opens MainActivity.
     */
    private RemoteViews buildSmallView(String text, PendingIntent mainIntent) {

        RemoteViews small = new RemoteViews(context.getPackageName(), R.layout.reminder_small_layout);
        if (!TextUtils.isEmpty(text)) {
            small.setTextViewText(R.id.tv_content, text);
        } else {
            small.setTextViewText(R.id.tv_content, buildContentText());
        }
        if (mainIntent == null) {
            small.setOnClickPendingIntent(R.id.content_ll, buildMainIntent());
        } else {
            small.setOnClickPendingIntent(R.id.content_ll, mainIntent);
        }
        return small;
    }

    /**
     * Expanded custom layout with the same fallbacks as buildSmallView, plus a fallback to the app
     * name when the title is null or empty.
     */
    private RemoteViews buildBigView(String title, String text, PendingIntent mainIntent) {

        RemoteViews big = new RemoteViews(context.getPackageName(), R.layout.reminder_layout);

        if (!TextUtils.isEmpty(text)) {
            big.setTextViewText(R.id.tv_content, text);
        } else {
            big.setTextViewText(R.id.tv_content, buildContentText());
        }

        if (!TextUtils.isEmpty(title)) {
            big.setTextViewText(R.id.tv_title, title);
        } else {
            big.setTextViewText(R.id.tv_title, context.getString(R.string.app_name));
        }

        if (mainIntent == null) {
            big.setOnClickPendingIntent(R.id.content_ll, buildMainIntent());
        } else {
            big.setOnClickPendingIntent(R.id.content_ll, mainIntent);
        }

        return big;
    }

    /**
     * Channels exist only from API 26. A channel is created only when getNotificationChannel
     * returns null, so existing channels are left as they are. Any exception is printed and
     * swallowed, so the constructor and show methods continue without channels rather than throw.
     */
    private void createChannels() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            try {
                NotificationManager notificationManager = (NotificationManager) context.getSystemService(StringDecryptor.decode("", ""));
                if (notificationManager != null) {

                    if (notificationManager.getNotificationChannel(soundChannelId) == null) {
                        NotificationChannel channel = new NotificationChannel(soundChannelId, context.getString(R.string.app_name), NotificationManager.IMPORTANCE_HIGH);
                        channel.enableVibration(true);
                        // The default notification ringtone with default audio attributes; on API
                        // 26+ the channel decides the sound, not the builder.
                        channel.setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION), Notification.AUDIO_ATTRIBUTES_DEFAULT);
                        notificationManager.createNotificationChannel(channel);
                    }

                    if (notificationManager.getNotificationChannel(silentChannelId) == null) {
                        NotificationChannel channel2 = new NotificationChannel(silentChannelId, context.getString(R.string.app_name), NotificationManager.IMPORTANCE_DEFAULT);
                        channel2.enableVibration(false);
                        // Passing null for both the sound and the attributes gives the channel no
                        // sound.
                        channel2.setSound(null, null);
                        notificationManager.createNotificationChannel(channel2);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * FLAG_IMMUTABLE is added only on API 31+, where a PendingIntent must declare its mutability.
     * FLAG_UPDATE_CURRENT with request code 0 reuses any matching PendingIntent and refreshes its
     * extras.
     */
    private PendingIntent buildMainIntent() {

        Intent mainActivityIntent = new Intent(context, MainActivity.class);
        return PendingIntent.getActivity(context, 0, mainActivityIntent, Build.VERSION.SDK_INT >= Build.VERSION_CODES.S ? PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE : PendingIntent.FLAG_UPDATE_CURRENT);
    }

    /**
     * Removes every notification this app has posted; a failure, such as a null service, is
     * printed and ignored.
     */
    public void cancelAll() {
        try {
            NotificationManager notificationManager = (NotificationManager) context.getSystemService(StringDecryptor.decode("", ""));
            notificationManager.cancelAll();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Clears the exercise notification (id 3), then arms a one-shot alarm 30 minutes ahead that
     * broadcasts to Receiver with extraFlag true. The alarm uses request code 3 with
     * FLAG_UPDATE_CURRENT, so calling this again with an equal intent replaces the pending alarm
     * instead of adding a second one.
     */
    public void scheduleLongReminder() {
        // cancel the current notification
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(StringDecryptor.decode("", ""));
        notificationManager.cancel(3);

        // Example: if the time now is t ms, the alarm is set for t + 1,800,000.
        long time = Calendar.getInstance().getTimeInMillis() + longDelayMillis;
        Intent snoozeIntent = new Intent(context, Receiver.class);
        snoozeIntent.setAction(StringDecryptor.decode("",
                ""));
        snoozeIntent.setPackage(StringDecryptor.decode("", ""));
        snoozeIntent.putExtra(extraFlag, true);
        PendingIntent snoozePendingIntent = PendingIntent.getBroadcast(context, 3, snoozeIntent, Build.VERSION.SDK_INT >= Build.VERSION_CODES.S ? PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE : PendingIntent.FLAG_UPDATE_CURRENT);
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(StringDecryptor.decode("", ""));
        // RTC_WAKEUP wakes the device at wall-clock time. set() is inexact from API 19, so the
        // system may deliver the broadcast later than the given time.
        alarmManager.set(AlarmManager.RTC_WAKEUP, time, snoozePendingIntent);
    }

    /**
     * Id 0 is the notification posted by showReminder.
     */
    public void cancelReminder() {
        try {
            NotificationManager notificationManager = (NotificationManager) context.getSystemService(StringDecryptor.decode("", ""));
            notificationManager.cancel(0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Id 1 is the workout notification posted by showWorkoutNotification.
     */
    public void cancelNotice() {
        try {
            NotificationManager notificationManager = (NotificationManager) context.getSystemService(StringDecryptor.decode("", ""));
            notificationManager.cancel(1);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Clears the reminder (id 0), then arms a one-shot alarm 10 minutes ahead. Its broadcast is
     * built like the snooze action in showReminder: same request code 2048 and the same int extra
     * of 2048.
     */
    public void scheduleShortReminder() {
        // cancel the current notification
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(StringDecryptor.decode("", ""));
        notificationManager.cancel(0);

        long time = Calendar.getInstance().getTimeInMillis() + shortDelayMillis;
        Intent snoozeIntent = new Intent(context, Receiver.class);
        snoozeIntent.setAction(StringDecryptor.decode("",
                ""));
        snoozeIntent.setPackage(StringDecryptor.decode("", ""));
        snoozeIntent.putExtra(StringDecryptor.decode("", ""), 2048);
        PendingIntent snoozePendingIntent = PendingIntent.getBroadcast(context, 2048, snoozeIntent, Build.VERSION.SDK_INT >= Build.VERSION_CODES.S ? PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE : PendingIntent.FLAG_UPDATE_CURRENT);
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(StringDecryptor.decode("", ""));
        alarmManager.set(AlarmManager.RTC_WAKEUP, time, snoozePendingIntent);
    }

    /**
     * Returns without posting or logging when either AppConfig's paused or its enabled field is
     * true. Otherwise it logs an analytics event, builds the text, stores it and posts under id 0,
     * replacing any earlier reminder.
     */
    public void showReminder() {
        createChannels();
        if (AppConfig.getInstance(context).paused) {
            return;
        }

        if (AppConfig.getInstance(context).enabled) {
            return;
        }
        AnalyticsLogger.logEvent(context, StringDecryptor.decode("", ""), StringDecryptor.decode("", ""));

        NotificationManager notificationManager = (NotificationManager) context.getSystemService(StringDecryptor.decode("", ""));
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, soundChannelId);

        Intent mainActivityIntent = new Intent(context, MainActivity.class);
        mainActivityIntent.putExtra(StringDecryptor.decode("", ""), StringDecryptor.decode("", ""));
        mainActivityIntent.setPackage(StringDecryptor.decode("", ""));
        // This one PendingIntent serves both the tap on the notification body and the "start"
        // action.
        PendingIntent mainPendingIntent = PendingIntent.getActivity(context, 0, mainActivityIntent, Build.VERSION.SDK_INT >= Build.VERSION_CODES.S ? PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE : PendingIntent.FLAG_UPDATE_CURRENT);

        // Unlike buildContentText, this text has no emoji suffix, but it applies the same
        // three-day rule.
        String text = context.getString(R.string.notification_text, context.getString(R.string.app_name));
        long mtime = SettingsStore.getLongPref(context, StringDecryptor.decode("", ""), 0);
        if (mtime > 0) {
            int days = DateUtils.daysBetween(mtime, System.currentTimeMillis());
            if (days >= 3) {
                text = context.getString(R.string.notification_text_by_day, String.valueOf(days));
            }
        }

        // A second rule applies only when the device language equals a decoded code and a second
        // stored timestamp is positive. The day count is then recomputed from mtime and, at 3 or
        // more, replaces the text with reminder_x_day. oldDays is only written to the log.
        long previousTime = SettingsStore.getLongPref(context, StringDecryptor.decode("", ""), 0);
        String language = context.getResources().getConfiguration().locale.getLanguage();
        if (!TextUtils.isEmpty(language) && TextUtils.equals(language.toLowerCase(), StringDecryptor.decode("", ""))) {
            if (previousTime > 0) {
                int days = DateUtils.daysBetween(mtime, System.currentTimeMillis());
                int oldDays = DateUtils.daysBetween(previousTime, System.currentTimeMillis());

                Log.e(StringDecryptor.decode("", ""), days + StringDecryptor.decode("", "") + oldDays);
                if (mtime > 0 && days >= 3) {
                    text = context.getString(R.string.reminder_x_day, "" + days);
                }
            }
        }
        // The final text is saved under a decoded preference key after every post.
        SettingsStore.putStringPref(context, StringDecryptor.decode("", ""), text);

        // PRIORITY_LOW affects only versions below API 26; from API 26 the high-importance sound
        // channel decides how the notification alerts.
        builder.setSmallIcon(R.drawable.ic_notification).setColor(context.getResources().getColor(R.color.colorAccent)).setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_logo_notification)).setContentTitle(context.getString(R.string.app_name));
        NotificationCompat.BigTextStyle style = new NotificationCompat.BigTextStyle();
        style.setBigContentTitle(context.getString(R.string.app_name));
        style.bigText(text);
        builder.setStyle(style);
        builder.setContentText(text);
        builder.setPriority(NotificationCompat.PRIORITY_LOW);
        builder.setContentIntent(mainPendingIntent);

        // The snooze action uses the same request code 2048 and the same int extra as
        // scheduleShortReminder's alarm broadcast.
        Intent snoozeIntent = new Intent(context, Receiver.class);
        snoozeIntent.setAction(StringDecryptor.decode("",
                ""));
        snoozeIntent.setPackage(StringDecryptor.decode("", ""));
        snoozeIntent.putExtra(StringDecryptor.decode("", ""), 2048);
        PendingIntent snoozePendingIntent = PendingIntent.getBroadcast(context, 2048, snoozeIntent, Build.VERSION.SDK_INT >= Build.VERSION_CODES.S ? PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE : PendingIntent.FLAG_UPDATE_CURRENT);

        Intent startIntent = new Intent(context, SettingReminderActivity.class);
        startIntent.setPackage(StringDecryptor.decode("", ""));
        startIntent.putExtra(StringDecryptor.decode("", ""), 2049);
        startIntent.putExtra(extraFlag, true);

        // An icon id of 0 adds the action with no icon.
        builder.addAction(0, context.getString(R.string.snooze), snoozePendingIntent);
        builder.addAction(0, context.getString(R.string.start), mainPendingIntent);
        builder.setVisibility(Notification.VISIBILITY_PUBLIC);

        Notification notification = builder.build();
        notificationManager.notify(0, notification);

    }

    /**
     * Posts under id 3 on the sound channel. Unlike showReminder, it checks neither paused nor
     * enabled. Tapping the notification or the start action opens ExerciseActivity with extraFlag
     * set; snooze sends a broadcast to Receiver with request code 3 and no extras.
     */
    public void showExerciseNotification() {
        createChannels();
        AnalyticsLogger.logEvent(context, StringDecryptor.decode("", ""), StringDecryptor.decode("", ""));
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(StringDecryptor.decode("", ""));
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, soundChannelId);

        Intent startIntent = new Intent(context, ExerciseActivity.class);
        startIntent.setPackage(StringDecryptor.decode("", ""));
        startIntent.putExtra(extraFlag, true);
        // Built the same way as the start intent in showWorkoutNotification, so both calls resolve
        // to one PendingIntent with request code 0.
        PendingIntent startPendingIntent = PendingIntent.getActivity(context, 0, startIntent, Build.VERSION.SDK_INT >= Build.VERSION_CODES.S ? PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE : PendingIntent.FLAG_UPDATE_CURRENT);

        String text = context.getString(R.string.notification_text, context.getString(R.string.app_name)) + buildEmojiSuffix();
        Intent snoozeIntent = new Intent(context, Receiver.class);
        snoozeIntent.setAction(StringDecryptor.decode("",
                ""));
        snoozeIntent.setPackage(StringDecryptor.decode("", ""));
        PendingIntent snoozePendingIntent = PendingIntent.getBroadcast(context, 3, snoozeIntent, Build.VERSION.SDK_INT >= Build.VERSION_CODES.S ? PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE : PendingIntent.FLAG_UPDATE_CURRENT);

        builder.setSmallIcon(R.drawable.ic_notification).setColor(context.getResources().getColor(R.color.colorAccent)).setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_logo_notification)).setContentTitle(context.getString(R.string.app_name));
        builder.setContentText(text);
        builder.setPriority(NotificationCompat.PRIORITY_LOW);

        builder.setContentIntent(startPendingIntent);
        builder.addAction(0, context.getString(R.string.snooze), snoozePendingIntent);
        builder.addAction(0, context.getString(R.string.start), startPendingIntent);
        builder.setVisibility(Notification.VISIBILITY_PUBLIC);

        Notification notification = builder.build();
        notificationManager.notify(3, notification);

    }

    /**
     * Returns early when FeatureFlags disables task notifications. The type picks the title and
     * the "next" text, and data is an index into the current exercise names: 1 is rest, 2 is
     * during an exercise, 3 and 4 are paused, 5 is the end. Any other type leaves the title and
     * text empty, so the custom views fall back to buildContentText and the app name. Each post
     * replaces the last under id 1 on the silent channel.
     */
    public void showWorkoutNotification(int type, int data) {

        if (!FeatureFlags.isTaskNotificationEnabled(context)) {
            return;
        }

        createChannels();
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(StringDecryptor.decode("", ""));
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, silentChannelId);

        Intent startIntent = new Intent(context, ExerciseActivity.class);
        startIntent.putExtra(extraFlag, true);
        startIntent.setPackage(StringDecryptor.decode("", ""));
        PendingIntent startPendingIntent = PendingIntent.getActivity(context, 0, startIntent, Build.VERSION.SDK_INT >= Build.VERSION_CODES.S ? PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE : PendingIntent.FLAG_UPDATE_CURRENT);

        builder.setSmallIcon(R.drawable.ic_notification);

        // Types 1 and 2 index exerciseNames[data] without a bounds check, so callers must pass
        // data from 0 to length-1 or the call throws.
        int currentType = SettingsStore.getCurrentType(context);
        int currentLevel = SettingsStore.getCurrentLevel(context);
        String[] exerciseNames = ExerciseDataHelper.getExerciseNames(context, currentType, currentLevel);
        String text = "";
        String title = "";

        if (type == 1) {
            title = context.getString(R.string.have_rest);
            text = context.getString(R.string.next) + StringDecryptor.decode("", "") + exerciseNames[data];
        } else if (type == 2) {
            // Example with four names: data 1 shows names[1] as the title and names[2] as next;
            // data 3 is the last name, which takes the round check below.
            title = exerciseNames[data];
            if (data == exerciseNames.length - 1) {
                // The round is the cached counter plus one. With 3 task rounds, a cached value of
                // 2 gives round 3, so the next item is "finish". A cached value of 0 gives round
                // 1, so the text wraps to exerciseNames[0], the start of the next round.
                int round = SettingsStore.getCacheInt(context, StringDecryptor.decode("", ""), 0) + 1;
                if (round == SettingsStore.getTaskRound(context)) {
                    text = context.getString(R.string.next) + StringDecryptor.decode("", "") + context.getString(R.string.finish);
                } else {
                    text = context.getString(R.string.next) + StringDecryptor.decode("", "") + exerciseNames[0];
                }
            } else {
                text = context.getString(R.string.next) + StringDecryptor.decode("", "") + exerciseNames[data + 1];
            }
        } else if (type == 5) {
            title = context.getString(R.string.end_tip1);
            text = context.getString(R.string.end_tip2);
        } else if (type == 3 || type == 4) {
            title = context.getString(R.string.pause);
            if (data == exerciseNames.length - 1) {
                int round = SettingsStore.getCacheInt(context, StringDecryptor.decode("", ""), 0) + 1;
                if (round == SettingsStore.getTaskRound(context)) {
                    text = context.getString(R.string.next) + StringDecryptor.decode("", "") + context.getString(R.string.finish);
                } else {
                    text = context.getString(R.string.next) + StringDecryptor.decode("", "") + exerciseNames[0];
                }
            } else {
                // Type 3 names exerciseNames[data] as next and type 4 names exerciseNames[data +
                // 1]. When the index is out of range, the text stays empty and falls back to
                // buildContentText.
                if (type == 3) {
                    if (data < exerciseNames.length) {
                        text = context.getString(R.string.next) + StringDecryptor.decode("", "") + exerciseNames[data];
                    }
                } else if (type == 4) {
                    if (data + 1 < exerciseNames.length) {
                        text = context.getString(R.string.next) + StringDecryptor.decode("", "") + exerciseNames[data + 1];
                    }
                }
            }
        }

        builder.setSmallIcon(R.drawable.ic_notification);
        // small view and big view only for Android 12 and above
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            builder.setCustomContentView(buildSmallView(text, startPendingIntent));
            builder.setCustomBigContentView(buildBigView(title, text, startPendingIntent));
        } else {
            // other system
            builder.setCustomContentView(buildBigView(title, text, startPendingIntent));
        }

        builder.setContentIntent(startPendingIntent);
        // Not ongoing, so the user can swipe the notification away; cancelNotice also removes it.
        builder.setOngoing(false);

        Notification notification = builder.build();
        notificationManager.notify(1, notification);
    }

}
