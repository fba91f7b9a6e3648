/*
 * Base for ad trackers: subclasses supply a placement id and implement loading and activity
 * binding. The report methods send request, loaded, failure, click and impression events to the
 * AdReporter singleton, tagged with that placement id. Each report does nothing for a null context
 * and sends only when AdReporter has that event type enabled. Callback is the channel loaders use
 * to notify callers of errors, loads, shows, impressions and requests.
 */
package adtracking;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import app.request.AdInfo;
import app.request.ListRequest;
import app.request.Tag;
import va.AdReporter;

public abstract class AdTracker {

    public Object lock = new Object();

    /**
     * Returns the last five characters, so "abcdefg" gives "cdefg". Shorter strings come back
     * whole, and null or empty input gives "".
     */
    protected String lastChars(String value) {
        if (!TextUtils.isEmpty(value)) {
            if (value.length() < 5) {
                return value;
            }
            return value.substring(value.length() - 5);
        }
        return "";
    }

    public interface Callback {
        void onError(Context context, Tag tag);

        void onLoaded(Context context);

        void onShow(Context context, View view, AdInfo item);

        void onImpression(Context context, AdInfo item);

        boolean isReady();

        void onRequest(Context context);
    }

    public abstract String getPlacementId();

    public abstract void load(Activity host, ListRequest request, Callback callback);

    public abstract void bindActivity(Activity activity);

    public void reportRequest(Context context) {
        if (context != null) {
            // The enabled check runs per call, so turning an event type on or off in AdReporter
            // takes effect on the next report.
            if (AdReporter.getInstance().isRequestEnabled(context)) {
                AdReporter.getInstance().trackEvent(context, getPlacementId(), "request");
            }
        }
    }

    public void reportLoaded(Context context) {
        if (context != null) {
            if (AdReporter.getInstance().isLoadedEnabled(context)) {
                AdReporter.getInstance().trackEvent(context, getPlacementId(), "loaded");
            }
        }
    }

    public void reportFailure(Context context, String reason) {
        if (context != null) {
            if (AdReporter.getInstance().isFailureEnabled(context)) {
                // The reason is joined after the "failed:" prefix, so a reason of "timeout" is
                // sent as "failed:timeout".
                AdReporter.getInstance().trackEvent(context, getPlacementId(), "failed:" + reason);
            }
        }
    }

    public void reportClick(Context context) {
        if (context != null) {
            if (AdReporter.getInstance().isClickEnabled(context)) {
                AdReporter.getInstance().trackEvent(context, getPlacementId(), "click");
            }
        }
    }

    public void reportImpression(Context context) {
        if (context != null) {
            if (AdReporter.getInstance().isImpressionEnabled(context)) {
                AdReporter.getInstance().trackEvent(context, getPlacementId(), "impression");
            }
        }
    }
}
