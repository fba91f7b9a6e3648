/*
 * A data-free list entry whose only role is reporting view type 8.
 */
package app.model;

public class SpacerItem extends TypedItem {
    @Override
    public int getViewType() {
        return 8;
    }
}
