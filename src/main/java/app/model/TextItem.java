/*
 * A list entry carrying a text string that reports view type 6.
 */
package app.model;

public class TextItem extends TypedItem {
    private String text;

    public String getText() {
        return text;
    }

    @Override
    public int getViewType() {
        return 6;
    }
}
