/*
 * Stores the chosen language as an index into a fixed list of locales under one int preference and
 * applies it to contexts. Index 0 is the device's default locale, captured when the class loaded,
 * and means no override, so wrapContext and applyLocale return at once for it. wrapContext returns
 * a new context built with the chosen locale, while applyLocale changes the activity's own
 * resources in place.
 */
package locale;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.text.TextUtils;
import android.view.View;

import androidx.core.text.TextUtilsCompat;

import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import app.settings.SettingsStore;

/** The app language: the index the user chose (0 = the device's language) applied to contexts. */
public class ActivityHelper {
    private static final String KEY_LANGUAGE = "language_index";
    /**
     * Locale.getDefault() is read once, when the class loads, so a later change of the device
     * language is not reflected in entry 0 until the process restarts.
     */
    private static final List<Locale> LANGUAGES = Arrays.asList(Locale.getDefault(), Locale.ENGLISH,
            Locale.GERMAN, new Locale("es"), Locale.FRENCH, Locale.ITALIAN, new Locale("pt"), new Locale("ru"));

    public static List<Locale> getLanguages() {
        return LANGUAGES;
    }

    public static int getSelectedIndex(Context context) {
        int index = SettingsStore.getIntPref(context, KEY_LANGUAGE, 0);
        // A stored index outside the list falls back to 0; for example, 9 with eight entries or -1
        // both give the device language.
        return index >= 0 && index < LANGUAGES.size() ? index : 0;
    }

    public static void setLanguage(Context context, int index) {
        // The index is saved without a range check; getSelectedIndex clamps it when it is read.
        SettingsStore.putIntPref(context, KEY_LANGUAGE, index);
    }

    public static Locale getLocale(Context context) {
        return LANGUAGES.get(getSelectedIndex(context));
    }

    public static String getLanguageName(Context context) {
        return getLocale(context).getDisplayName(getLocale(context));
    }

    public static Context wrapContext(Context base) {
        if (getSelectedIndex(base) == 0) {
            return base;
        }
        // Works on a copy, so the base context's own configuration is left unchanged.
        Configuration config = new Configuration(base.getResources().getConfiguration());
        config.setLocale(getLocale(base));
        return base.createConfigurationContext(config);
    }

    public static void applyLocale(Activity activity) {
        if (getSelectedIndex(activity) == 0) {
            return;
        }
        Resources resources = activity.getResources();
        Configuration config = resources.getConfiguration();
        config.setLocale(getLocale(activity));
        resources.updateConfiguration(config, resources.getDisplayMetrics());
    }

    public static boolean isRtl(Context context) {
        return TextUtilsCompat.getLayoutDirectionFromLocale(getLocale(context)) == View.LAYOUT_DIRECTION_RTL;
    }

    public static boolean isEnglish(Context context) {
        return TextUtils.equals(getLocale(context).getLanguage(), Locale.ENGLISH.getLanguage());
    }
}
