package display;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import app.settings.SettingsStore;

/** Screen helpers: dp to px, whether a view shows on screen, and whether the rest screen's bottom card was seen. */
public class DisplayUtils {
    private static final String BOTTOM_SHOWN_KEY = "rest_bottom_shown";

    public static int dpToPx(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static boolean isVisibleOnScreen(View view) {
        return view.isShown() && view.getGlobalVisibleRect(new Rect());
    }

    public static boolean isBottomShown(Context context) {
        return SettingsStore.getBooleanPref(context, BOTTOM_SHOWN_KEY, false);
    }

    public static void setBottomShown(Context context, boolean shown) {
        SettingsStore.putSevenMinsBoolean(context, BOTTOM_SHOWN_KEY, shown);
    }
}
