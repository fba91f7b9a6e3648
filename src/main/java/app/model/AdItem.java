/*
 * A data-free list entry whose only role is reporting view type 9.
 */
package app.model;

public class AdItem extends TypedItem {
    @Override
    public int getViewType() {
        return 9;
    }
}
