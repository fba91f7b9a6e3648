/*
 * Immutable serializable pair of a label and a count; getName returns the label.
 */
package workout.data;

import java.io.Serializable;

public class NamedCount implements Serializable {
    private final String label;
    private final int count;

    public int getCount() {
        return count;
    }

    public String getName() {
        return label;
    }

    public NamedCount(String label, int count) {
        this.label = label;
        this.count = count;
    }
}
