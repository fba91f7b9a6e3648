/*
 * Small UI helpers: formats seconds as minutes and seconds, draws random ints, sets TextView text,
 * and turns the window's fullscreen flag on or off.
 */
package galsatro.homeworkouts.noequipment.utils;

import android.app.Activity;
import android.text.TextUtils;
import android.view.WindowManager;
import android.widget.TextView;

import app.strings.StringDecryptor;

import java.text.DecimalFormat;
import java.util.Locale;
import java.util.Random;

public class UiUtils {

    public static String formatDuration(int secondsTotal) {
        // format with the US locale so the digits are not localized
        Locale defaultLocale = Locale.getDefault();
        Locale.setDefault(Locale.US);

        // DecimalFormat takes its symbols from the default locale when it is built, which is why
        // the swap comes before both are created. For 125 seconds, the minutes part comes from 2
        // and the seconds part from 5, joined by a decoded separator. Negative input gives
        // negative parts: -65 gives -1 and -5.
        String minutes = new DecimalFormat(StringDecryptor.decode("", "")).format(secondsTotal / 60);
        String seconds = new DecimalFormat(StringDecryptor.decode("", "")).format(secondsTotal % 60);
        Locale.setDefault(defaultLocale);
        return minutes + StringDecryptor.decode("", "") + seconds;
    }

    /**
     * Returns a value from 0 to max-1; Random.nextInt throws IllegalArgumentException when max is
     * 0 or less.
     */
    public static int randomInt(int max) {
        Random random = new Random();
        return random.nextInt(max);
    }

    public static void setTextOrEmpty(TextView textView, String text) {
        // Null and empty both clear the view.
        if (text == null || TextUtils.isEmpty(text)) {
            textView.setText("");
        } else {
            textView.setText(text);
        }
    }

    /**
     * true clears FLAG_FULLSCREEN and false sets it. The attributes are read, changed and written
     * back, so other flags are kept. Failures such as a null window are printed and ignored.
     */
    public static void setFullscreen(Activity activity, boolean exitFullscreen) {
        try {
            if (exitFullscreen) {
                WindowManager.LayoutParams attrs = activity.getWindow().getAttributes();
                attrs.flags &= ~WindowManager.LayoutParams.FLAG_FULLSCREEN;
                activity.getWindow().setAttributes(attrs);
            } else {
                WindowManager.LayoutParams attrs = activity.getWindow().getAttributes();
                attrs.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
                activity.getWindow().setAttributes(attrs);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
