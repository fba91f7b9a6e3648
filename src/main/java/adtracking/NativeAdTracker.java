/*
 * Adds no members of its own; it is an abstract AdTracker subtype.
 */
package adtracking;

public abstract class NativeAdTracker extends AdTracker {

}
