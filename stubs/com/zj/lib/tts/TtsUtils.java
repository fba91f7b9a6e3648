// Stand-in for the TTS library com.zj.lib.tts (its engine wrapper). It hands on to Android's
// TextToSpeech: speaking, the engine name, the chosen voice language, the voice data and
// settings screens.
package com.zj.lib.tts;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.speech.tts.TextToSpeech;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Set;

public class TtsUtils {
    public interface InitListener {
        void onInit();
    }

    private static final String KEY_VOICE = "voice_language";
    private static final int REQUEST_CHECK_DATA = 1701;
    private static TtsUtils instance;

    /** Told each time the engine is ready: after start, after initTts, after a voice is chosen. */
    public InitListener initListener;
    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private TextToSpeech tts;
    private boolean ready;
    private Runnable afterInit;

    private TtsUtils(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized TtsUtils getInstance(Context context) {
        if (instance == null) instance = new TtsUtils(context);
        return instance;
    }

    static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("zj_tts", Context.MODE_PRIVATE);
    }

    /** Starts the engine unless it runs already. */
    public void prepare(Context context) {
        if (tts == null) initTts(context);
    }

    /** Starts the engine if needed; initListener hears when it is ready. */
    public void initTts(Context context) {
        if (ready) {
            handler.post(this::onReady);
        } else if (tts == null) {
            final TextToSpeech[] engine = new TextToSpeech[1];
            engine[0] = new TextToSpeech(this.context, status -> handler.post(() -> onInit(engine[0], status)));
            tts = engine[0];
        }
    }

    private void onInit(TextToSpeech engine, int status) {
        if (engine != tts) return;
        if (status == TextToSpeech.SUCCESS) {
            ready = true;
            tts.setLanguage(voiceLocale(context));
            onReady();
        } else {
            tts.shutdown();
            tts = null;
        }
    }

    private void onReady() {
        Runnable job = afterInit;
        afterInit = null;
        if (job != null) job.run();
        if (initListener != null) initListener.onInit();
    }

    private void whenReady(Runnable job) {
        afterInit = job;
        initTts(context);
    }

    public void speak(String text) {
        if (ready) {
            tts.speak(text, TextToSpeech.QUEUE_FLUSH, null, "zj_tts");
        } else {
            whenReady(() -> speak(text));
        }
    }

    /** Lets the user pick the voice language among the engine's; then the listener is told. */
    public void showVoiceDialog(Context activity, DialogInterface.OnClickListener listener) {
        if (!ready) {
            whenReady(() -> showVoiceDialog(activity, listener));
            return;
        }
        Set<Locale> available = tts.getAvailableLanguages();
        final List<Locale> locales = new ArrayList<>(available == null ? Collections.<Locale>emptySet() : available);
        Collections.sort(locales, (a, b) -> a.getDisplayName().compareTo(b.getDisplayName()));
        String[] names = new String[locales.size()];
        String current = getVoiceLanguage(context);
        int checked = -1;
        for (int i = 0; i < names.length; i++) {
            names[i] = locales.get(i).getDisplayName();
            if (locales.get(i).toLanguageTag().equals(current)) checked = i;
        }
        new AlertDialog.Builder(activity).setSingleChoiceItems(names, checked, (dialog, which) -> {
            prefs(context).edit().putString(KEY_VOICE, locales.get(which).toLanguageTag()).apply();
            tts.setLanguage(locales.get(which));
            dialog.dismiss();
            if (listener != null) listener.onClick(dialog, which);
            initTts(context);
        }).show();
    }

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        if (requestCode == REQUEST_CHECK_DATA && resultCode != TextToSpeech.Engine.CHECK_VOICE_DATA_PASS) {
            downloadTts(activity);
        }
    }

    /** The chosen voice language as a language tag, "" for the default (the app's language). */
    public static String getVoiceLanguage(Context context) {
        return prefs(context).getString(KEY_VOICE, "");
    }

    private static Locale voiceLocale(Context context) {
        String tag = getVoiceLanguage(context);
        return tag.isEmpty() ? Locale.getDefault() : Locale.forLanguageTag(tag);
    }

    /** The app language changed: the voice follows it again. */
    public static void onLanguageChanged(Context context) {
        prefs(context).edit().remove(KEY_VOICE).apply();
        TtsUtils tts = instance;
        if (tts != null && tts.ready) tts.tts.setLanguage(Locale.getDefault());
    }

    /** Package of the device's default TTS engine, "" if none. */
    public static String getEngineInfo(Context context) {
        String engine = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.TTS_DEFAULT_SYNTH);
        return engine == null ? "" : engine;
    }

    public static String getEngineName(Context context) {
        String engine = getEngineInfo(context);
        try {
            PackageManager pm = context.getPackageManager();
            return pm.getApplicationLabel(pm.getApplicationInfo(engine, 0)).toString();
        } catch (Exception e) {
            return engine;
        }
    }

    public static String getLanguageInfo(Context context) {
        return voiceLocale(context).getLanguage();
    }

    public static String getRegionInfo(Context context) {
        return voiceLocale(context).getCountry();
    }

    /** Opens the engine's screen to install voice data. */
    public static void downloadTts(Context context) {
        start(context, new Intent(TextToSpeech.Engine.ACTION_INSTALL_TTS_DATA));
    }

    /** Asks the engine whether the voice data is there; onActivityResult offers the install if not. */
    public static void checkTtsData(Context context) {
        Intent intent = new Intent(TextToSpeech.Engine.ACTION_CHECK_TTS_DATA);
        try {
            if (context instanceof Activity) {
                ((Activity) context).startActivityForResult(intent, REQUEST_CHECK_DATA);
            } else {
                start(context, intent);
            }
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }

    /** Opens the device's text-to-speech settings. */
    public static void openTtsSettings(Context context) {
        start(context, new Intent("com.android.settings.TTS_SETTINGS"));
    }

    private static void start(Context context, Intent intent) {
        if (!(context instanceof Activity)) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }
}
