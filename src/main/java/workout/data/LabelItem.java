/*
 * List row carrying a text label, drawn with layout type 6.
 */
package workout.data;

public class LabelItem extends BaseItem {
    private String label;

    public String getLabel() {
        return this.label;
    }

    @Override
    public int getLayoutType() {
        return 6;
    }
}
