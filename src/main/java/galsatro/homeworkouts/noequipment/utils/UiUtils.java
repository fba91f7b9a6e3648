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
        Locale l = Locale.getDefault();
        Locale.setDefault(Locale.US);

        String minuteF = new DecimalFormat(StringDecryptor.decode("", "")).format(secondsTotal / 60);
        String secondF = new DecimalFormat(StringDecryptor.decode("", "")).format(secondsTotal % 60);
        Locale.setDefault(l);
        return minuteF + StringDecryptor.decode("", "") + secondF;
    }

    public static int randomInt(int max) {
        Random random = new Random();
        return random.nextInt(max);
    }

    public static void setTextOrEmpty(TextView textView, String s) {
        if (s == null || TextUtils.isEmpty(s)) {
            textView.setText("");
        } else {
            textView.setText(s);
        }
    }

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
