/*
 * Wraps one string whose toString gives the text "null" when the value is null, through
 * String.valueOf.
 */
package app.params;

public class TextValue {

    private String value;

    public TextValue(String value) {
        this.value = value;
    }

    @Override
    public String toString() {
        return String.valueOf(value);
    }
}
