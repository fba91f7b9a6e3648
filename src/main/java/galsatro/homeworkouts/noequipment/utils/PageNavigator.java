/*
 * Opens url with an ACTION_VIEW intent in a new task, which lets a non-activity context start it;
 * any failure, such as no app to handle the link, is printed and swallowed.
 */
package galsatro.homeworkouts.noequipment.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/** Opens a web page in the device's browser. */
public class PageNavigator {
    public static void open(Context context, String url) {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
