/*
 * Wraps a list of LabelCount entries so it can be serialized with WorkoutStep; the indexed
 * accessor returns null when the list is null or empty.
 */
package app.model;

import java.io.Serializable;
import java.util.List;

public class LabelCountList implements Serializable {
    public final List<LabelCount> items;

    public LabelCountList(List<LabelCount> items) {
        this.items = items;
    }

    public LabelCount getItem(int index) {
        if (items != null && items.size() > 0){
            return items.get(index);
        }
        return null;
    }

    public boolean hasMultiple() {
        // True only for two or more entries; zero or one gives false.
        return getCount() > 1;
    }

    public int getCount() {
        return items.size();
    }
}
