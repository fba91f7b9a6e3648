/*
 * Base for list rows: each holds a view type, -1 by default, and a layout type fixed by its
 * subclass.
 */
package workout.data;

public abstract class BaseItem {
    private final int viewType;

    protected BaseItem() {
        this(-1);
    }

    public int getViewType() {
        return viewType;
    }

    protected BaseItem(int viewType) {
        this.viewType = viewType;
    }

    public abstract int getLayoutType();
}
