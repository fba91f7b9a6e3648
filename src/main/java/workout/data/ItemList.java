/*
 * Serializable wrapper around a list of NamedCount entries, giving access by index and by count.
 */
package workout.data;

import java.io.Serializable;
import java.util.List;

public class ItemList implements Serializable {
    public final List<NamedCount> items;

    public ItemList(List<NamedCount> list) {
        this.items = list;
    }

    public NamedCount getItem(int index) {
        if (this.items != null && this.items.size() > 0) {
            // The index goes straight to List.get, so it must be in range; only a null or empty
            // list yields null.
            return this.items.get(index);
        }
        return null;
    }

    public boolean hasMany() {
        return getCount() > 1;
    }

    public int getCount() {
        return items.size();
    }
}
