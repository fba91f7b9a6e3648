/*
 * Rebuilds one stored workout history from a JSON array. Elements that carry a session key become
 * WorkoutSession objects, kept newest first, and running totals of active time and calories are
 * summed as they load. The sessions can later be re-totaled, counted by exercise log, and written
 * back as a JSON array string. The Context is needed only for the calorie calculation done while
 * loading.
 */
package app.model;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.strings.StringDecryptor;

public class SessionHistory {
    public int historyId = -1;
    public int ownerId;
    public long createdAt;
    public ArrayList<WorkoutSession> sessions;
    public long totalDuration = 0;
    /**
     * Each session's calories come back as a double but are added into this long, so the
     * fractional part of each session is dropped before summing.
     */
    public long totalCalories = 0;

    public SessionHistory(Context context, int historyId, int ownerId, long createdAt, JSONArray sessionArray) {
        this.historyId = historyId;
        this.ownerId = ownerId;
        this.createdAt = createdAt;

        sessions = new ArrayList<>();

        readJson(context, sessionArray);
    }

    private void readJson(Context context, JSONArray array) {
        if (array != null) {
            try {
                List<Long> times = new ArrayList<>();
                for (int i = 0; i < array.length(); i++) {
                    JSONObject item = array.getJSONObject(i);
                    // Elements are told apart by which key they hold, and an element with neither
                    // is skipped; a malformed element stops the loop, keeping the sessions loaded
                    // so far.
                    if (item.has(StringDecryptor.decode("", ""))) {
                        WorkoutSession session = new WorkoutSession(item);
                        totalDuration += session.getActiveDuration();
                        totalCalories += session.calculateCalories(context);
                        sessions.add(session);
                        // Sorting after every add keeps the list newest first at every step,
                        // giving the same final order as one sort at the end.
                        Collections.sort(sessions, new SessionOrder());
                    } else if (item.has(StringDecryptor.decode("", ""))) {
                        times.add(item.getLong(StringDecryptor.decode("", "")));
                    }
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    // Orders sessions by start time, newest first
    class SessionOrder implements Comparator {

        @Override
        public int compare(Object o1, Object o2) {
            // The arguments are swapped to sort in descending order: with start times 5 and 9,
            // compare returns Long.compare(9, 5) = 1, so the session starting at 9 comes first.
            return Long.compare(((WorkoutSession) o2).startTime, ((WorkoutSession) o1).startTime);
        }
    }

    public long getCreatedAt() {
        return createdAt;
    }

    public ArrayList<WorkoutSession> getSessions() {
        return sessions;
    }


    /**
     * Recomputes active time from the current list instead of returning the totalDuration summed
     * while loading, so it reflects any sessions added or removed since then.
     */
    public long computeTotalDuration() {
        long total = 0;
        try {
            if (sessions != null) {
                for (WorkoutSession workoutSession : sessions) {
                    total += workoutSession.getActiveDuration();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return total;
    }

    public int countExercises() {
        int total = 0;
        try {
            if (sessions != null) {
                for (WorkoutSession workoutSession : sessions) {
                    // Counts ExerciseLog entries summed across all sessions.
                    total += workoutSession.exerciseLogs.size();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return total;
    }

    /**
     * Serializes only the sessions; historyId, ownerId, createdAt and the totals are not part of
     * the output.
     */
    public String toJson() {
        JSONArray array = new JSONArray();
        for (WorkoutSession session : sessions) {
            array.put(session.toJson());
        }
        return array.toString();
    }
}
