/*
 * Holds process-wide session and sync settings in one lazily created shared object; a fresh one is
 * logged out, with empty URL and key, zero sync time, and notifications and auto-sync on.
 */
package app.storage;

public class AppState {


    public static AppState instance;
    public String serverUrl;
    public String accessKey;
    public boolean loggedIn;
    public long lastSyncTime;
    public boolean notifyEnabled;
    public boolean autoSync;
    public AppState() {
        serverUrl = "";
        accessKey = "";
        loggedIn = false;
        lastSyncTime = 0;
        notifyEnabled = true;
        autoSync = true;
    }

    public static AppState getInstance() {
        if (instance == null) {
            instance = new AppState();
        }
        return instance;
    }
}
