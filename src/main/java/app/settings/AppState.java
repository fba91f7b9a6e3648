/*
 * Holds session and preference values in one lazily created, process-wide object whose fields are
 * read and written directly.
 */
package app.settings;

public class AppState {
    public static AppState instance;

    public String sessionKey = "";
    public String sessionValue = "";
    public boolean loaded = false;

    public long lastActiveMillis = 0;
    public boolean notificationsEnabled = true;
    public boolean soundEnabled = true;

    /**
     * Builds the object on the first call, then keeps returning it.
     */
    public static AppState getInstance() {
        if (instance == null) {
            instance = new AppState();
        }
        return instance;
    }
}
