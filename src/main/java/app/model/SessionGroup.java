/*
 * Collects WorkoutSession objects for a start–end time window and keeps a running sum of their
 * active durations.
 */
package app.model;

import java.util.ArrayList;
import java.util.List;

public class SessionGroup {
    private long totalDuration = 0;
    private long start;
    private long end;
    private List<WorkoutSession> sessions;

    public SessionGroup(long start, long end) {
        sessions = new ArrayList<>();
        this.start = start;
        this.end = end;
    }

    public void addSession(WorkoutSession session) {
        if (session == null)
            return;

        sessions.add(session);
        // The total is updated only here, so adding to the list returned by getSessions bypasses
        // it.
        totalDuration += session.getActiveDuration();
    }

    public long getEnd() {
        return end;
    }

    public long getStart() {
        return start;
    }

    public long getTotalDuration() {
        return totalDuration;
    }

    public int getSessionCount() {
        return sessions.size();
    }

    public List<WorkoutSession> getSessions() {
        return sessions;
    }

    public boolean containsTime(long time){
        // Both bounds are inclusive, so a time equal to start or end counts as inside.
        return time >= start && time <= end;
    }
}
