/*
 * Pairs a name with an Android Bundle that starts empty at construction and that callers fill
 * through the reference getBundle returns.
 */
package app.params;

import android.os.Bundle;

public class NamedBundle {

    private String name = "";
    private Bundle bundle = null;

    public NamedBundle(String name) {
        this.name = name;
        this.bundle = new Bundle();
    }

    public String getName() {
        return name;
    }

    public Bundle getBundle() {
        return bundle;
    }

}
