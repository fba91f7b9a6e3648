/*
 * A data-free list entry whose only role is reporting view type 7.
 */
package app.model;

public class DividerItem extends TypedItem {

    @Override
    public int getViewType() {
        return 7;
    }
}
