/*
 * Sets AppTheme on the activity; it needs to be called before the activity's views are inflated
 * for them to take the theme.
 */
package theme;

import android.app.Activity;

import galsatro.homeworkouts.workoutathome.musclebuilding.R;

public class ActivityThemeHelper {
    public static void apply(Activity activity) {
        activity.setTheme(R.style.AppTheme);
    }
}
