/*
 * Callback with a single no-argument method that signals some work has finished.
 */
package galsatro.homeworkouts.noequipment.utils;

public interface CompletionListener {
    void onComplete();
}
