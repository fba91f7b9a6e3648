package app.model;

public class TimedEntry {

    @s8.a_2
    @s8.c_2("id")
    private int entryId;

    @s8.a_2
    @s8.c_2("time")
    private int entryTime;

    public int getEntryId() {
        return entryId;
    }

    public int getEntryTime() {
        return entryTime;
    }
}
