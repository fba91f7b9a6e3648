/*
 * Two separate helpers live here: a check of whether a view is really on screen, and a stored
 * yes/no flag for the rest screen's bottom card, kept under one settings key.
 */
package display;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import app.settings.SettingsStore;

/** Whether a view shows on screen, and whether the rest screen's bottom card has been seen. */
public class DisplayUtils {
    private static final String BOTTOM_SHOWN_KEY = "rest_bottom_shown";

    public static boolean isVisibleOnScreen(View view) {
        // A view passes only when it and its ancestors are shown and some part of it lies inside
        // the visible window. A shown view that is scrolled fully out of sight counts as hidden.
        return view.isShown() && view.getGlobalVisibleRect(new Rect());
    }

    public static boolean isBottomShown(Context context) {
        // Until setBottomShown stores a value, the card counts as not yet seen.
        return SettingsStore.getBooleanPref(context, BOTTOM_SHOWN_KEY, false);
    }

    public static void setBottomShown(Context context, boolean shown) {
        SettingsStore.putSevenMinsBoolean(context, BOTTOM_SHOWN_KEY, shown);
    }
}
