/*
 * Builds a rating-dialog configuration from the device language, the app's right-to-left support
 * flag and the caller's choices, then passes it to a new RatingDialog on each rate call. The
 * options object is filled once in the constructor and reused by every later rate call. openStore
 * launches the store link, first tied to the store package and, if that launch throws, again with
 * no package and a new-task flag.
 */
package app.rating;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.net.Uri;
import android.text.TextUtils;

import ia.AppOptions;
import ja.RatingInfo;

public class StoreRater {

    /**
     * Public and static, so a value set before construction is copied into options, while later
     * changes do not reach instances already built.
     */
    public static String playStorePackage = "com.android.vending";

    AppOptions options = null;

    public StoreRater(Context context, boolean fiveStarsDirectly, boolean hideNoButton) {
        options = new AppOptions();
        options.rtlLocale = isRtlLocale(context);
        options.supportsRtl = supportsRtl(context);
        options.fiveStarsDirectly = fiveStarsDirectly;
        options.hideNoButton = hideNoButton;
        options.storeUrl = "https://play.google.com/store/apps/details?id=" + context.getPackageName();
        options.playStorePackage = playStorePackage;

        options.title = context.getResources().getString(R.string.rate_title);
    }

    private boolean isRtlLocale(Context context) {
        boolean result = false;
        // Any failure reading the locale, such as a null locale, is only logged and leaves the
        // result false.
        try {
            String language = context.getResources().getConfiguration().locale.getLanguage().toLowerCase();
            // Only the language code is checked, so an "ar" locale counts as right-to-left
            // whatever its region.
            if (language.equals("ar") || language.equals("iw") || language.equals("fa") || language.equals("ur")) {
                result = true;
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return result;
    }

    private boolean supportsRtl(Context context) {
        // True only when the supports-RTL bit is set in the application flags.
        return (context.getApplicationInfo().flags & ApplicationInfo.FLAG_SUPPORTS_RTL) == ApplicationInfo.FLAG_SUPPORTS_RTL;
    }

    public void rate(Context context, RatingInfo info) {
        RatingDialog ratingDialog = new RatingDialog();
        ratingDialog.show(context, options, info);
    }

    public static void openStore(Context context, AppOptions options) {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(options.storeUrl));
            // With an empty or null package name, the intent is left open to any app that handles
            // the link.
            if (!TextUtils.isEmpty(options.playStorePackage)) {
                intent.setPackage(options.playStorePackage);
            }
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
            // Fall back to any app that can open the store link.
            try {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(options.storeUrl));
                // The new-task flag lets this launch work when the context is not an Activity.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            } catch (Exception exception) {
                // If the fallback also fails, the error is only logged and nothing opens.
                exception.printStackTrace();
            }
        }
    }

}
