/*
 * Base for list entries: each subclass returns a fixed view type code, and an entry built without
 * a sort order gets -1.
 */
package app.model;

public abstract class TypedItem {
    private final int sortOrder;

    protected TypedItem() {
        this(-1);
    }

    public int getSortOrder() {
        return sortOrder;
    }

    protected TypedItem(int sortOrder) {
        this.sortOrder = sortOrder;
    }

    public abstract int getViewType();
}
