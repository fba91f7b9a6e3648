/*
 * List row wrapping an Android LinearLayout view, drawn with layout type 2.
 */
package workout.data;

import android.widget.LinearLayout;

public class LinearLayoutItem extends BaseItem {
    private LinearLayout layout;

    public LinearLayout getLayout() {
        return this.layout;
    }

    @Override
    public int getLayoutType() {
        return 2;
    }
}
