/*
 * An immutable pair of a text label and an integer count, Serializable so it can travel inside
 * WorkoutStep through LabelCountList.
 */
package app.model;

import java.io.Serializable;

public class LabelCount implements Serializable {
    private final String label;
    private final int count;

    public LabelCount(String label, int count) {
        this.label = label;
        this.count = count;
    }

    public int getCount() {
        return count;
    }

    public String getLabel() {
        return label;
    }
}
