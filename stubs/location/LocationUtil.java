// Stand-in for the library prompt that offers to push a newly entered weight to Google Fit.
// Google Fit is never connected here, so the prompt is never due; if shown anyway it is
// cancelled at once.
package location;

import android.app.Activity;
import android.content.Context;

public class LocationUtil {
    public static final LocationUtil INSTANCE = new LocationUtil();

    public boolean shouldShow(Context context, float weightLb, boolean fromUser) {
        return false;
    }

    public void show(Activity activity, LocationUtilCallback callback) {
        callback.onCancelled();
    }
}
