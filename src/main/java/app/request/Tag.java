/*
 * Wraps one text value; toString prints "null" when the text is null.
 */
package app.request;

public class Tag {
    private String text;

    public Tag(String text) {
        this.text = text;
    }

    @Override
    public String toString() {
        return "" + text;
    }
}
