/*
 * Passes only url to PageNavigator.open, which shows it with a view intent and swallows any
 * failure.
 */
package policy;

import android.app.Activity;

import galsatro.homeworkouts.noequipment.utils.PageNavigator;

/** Shows the privacy policy: the page at url, opened in the device's browser. */
public class PolicyPage {
    public static void open(Activity activity, String title, int color, String url) {
        PageNavigator.open(activity, url);
    }
}
