/*
 * Extends AdTracker with prepare and release hooks that each subclass must implement.
 */
package adtracking;

public abstract class AdTrackerExt extends AdTracker {
    public abstract void onPrepare();

    public abstract void onRelease();
}
