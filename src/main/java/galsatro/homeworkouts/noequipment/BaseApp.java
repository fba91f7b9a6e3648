package galsatro.homeworkouts.noequipment;

import android.app.Application;

import alarm.scheduler.ReminderScheduler;
import app.AppContext;
import app.settings.AppConfig;
import app.storage.SettingsManager;
import galsatro.homeworkouts.noequipment.utils.CrashHandler;

public class BaseApp extends Application {
    public static AppConfig appConfig;
    public static SettingsManager settingsManager;

    @Override
    public void onCreate() {
        super.onCreate();
        AppContext.context = this;
        Thread.setDefaultUncaughtExceptionHandler(new CrashHandler(this));
        try {
            ReminderScheduler.startOnBoot(this);
        } catch (RuntimeException e) {
            // the hidden prefs keys ("") stop the reminder job here; the app starts anyway
            e.printStackTrace();
        }
    }
}
