/*
 * A list entry carrying a LinearLayout that reports view type 2.
 */
package app.model;

import android.widget.LinearLayout;

public class LayoutItem extends TypedItem {
    private LinearLayout layout;

    public LinearLayout getLayout() {
        return layout;
    }

    @Override
    public int getViewType() {
        return 2;
    }
}
