/*
 * Pairs a label with its own empty Bundle, created in the constructor. getExtras returns that same
 * Bundle, so callers fill it in place.
 */
package app.request;

import android.os.Bundle;

public class RequestExtras {
    private String label = "";
    private Bundle extras = null;

    public RequestExtras(String label) {
        this.label = label;
        extras = new Bundle();
    }

    public String getLabel() {
        return label;
    }

    public Bundle getExtras() {
        return extras;
    }

}
