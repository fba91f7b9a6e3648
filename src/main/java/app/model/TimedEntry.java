/*
 * A Gson-mapped pair of an id and a time, read from JSON fields named id and time; Gson fills the
 * private fields because there are no setters.
 */
package app.model;

public class TimedEntry {

    @com.google.gson.annotations.Expose
    @com.google.gson.annotations.SerializedName("id")
    private int entryId;

    @com.google.gson.annotations.Expose
    @com.google.gson.annotations.SerializedName("time")
    private int entryTime;

    public int getEntryId() {
        return entryId;
    }

    public int getEntryTime() {
        return entryTime;
    }
}
