/*
 * Stores and reads workout history rows in the SQLite database that DbHelper opens. Each static
 * method builds its own DbHelper, opens the database, runs one insert, update or query, and closes
 * what it opened in a finally block, so no connection is held between calls. The loaders rebuild
 * WorkoutHistory objects from each row's group id, type, timestamp and JSON text. They return
 * these as a flat list, as weekly WorkoutPeriod groups, as a map keyed by formatted day, or as a
 * single entry. Exceptions are printed and swallowed, so callers get false, a partial collection
 * or null instead of an exception.
 */
package app.settings;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import app.strings.StringDecryptor;


import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import workout.data.Workout;
import workout.data.WorkoutHistory;
import workout.data.WorkoutPeriod;

import org.json.JSONArray;

public class RecordDao {

    /**
     * Writes one history row and reports whether the database took it. A null history returns
     * false before any database is opened. A groupId of -1 marks a history not yet stored and
     * takes the insert path; any other value updates the rows whose where clause matches that id.
     */
    public static boolean saveEntry(Context context, WorkoutHistory history) {
        boolean success = false;
        if (null == history) {
            return false;
        }

        SQLiteOpenHelper sqLiteOpenHelper = null;
        SQLiteDatabase db = null;

        try {
            sqLiteOpenHelper = new DbHelper(context);
            db = sqLiteOpenHelper.getWritableDatabase();

            ContentValues values = new ContentValues();
            // This column gets the time of the save from DateUtils.currentTimeMillis, apart from
            // history.timestamp, which goes into its own column below.
            values.put(StringDecryptor.decode("", ""), DateUtils.currentTimeMillis());
            String jsonWorkouts = history.toJson();
            // The JSON column is put only when toJson returns text; on the update path a missing
            // key leaves that column's stored value as it was.
            if (null != jsonWorkouts) {
                values.put(StringDecryptor.decode("", ""), jsonWorkouts);
            }
            values.put(StringDecryptor.decode("", ""), history.type);
            values.put(StringDecryptor.decode("", ""), history.timestamp);

            // an existing group is updated, a new one is inserted
            long id;
            if (history.groupId != -1) {
                id = db.update(StringDecryptor.decode("", ""), values,
                        StringDecryptor.decode("", "") + history.groupId, null);
            } else {
                id = db.insert(StringDecryptor.decode("", ""), null, values);
            }

            // update returns the number of changed rows and insert returns the new row id or -1,
            // so id > 0 means a row changed or was added; an update that matches no row gives 0
            // and reports failure.
            success = id > 0;
        } catch (Exception e) {
            // Any failure, including opening the database, leaves success false.
            e.printStackTrace();
        } finally {
            if (null != db) {
                db.close();
            }
            if (null != sqLiteOpenHelper) {
                sqLiteOpenHelper.close();
            }
        }

        return success;
    }

    /**
     * Groups every stored workout into Sunday-to-Saturday weeks, with one WorkoutPeriod for each
     * run of rows that fall in the same week.
     */
    public static List<WorkoutPeriod> loadWeeks(Context context) {
        List<WorkoutPeriod> dataSet = new ArrayList<WorkoutPeriod>();
        SQLiteOpenHelper sqLiteOpenHelper = null;
        SQLiteDatabase db = null;
        Cursor result = null;

        try {
            sqLiteOpenHelper = new DbHelper(context);
            db = sqLiteOpenHelper.getReadableDatabase();

            // The ordering argument matters here: a new period starts only when a row falls
            // outside the current one, so rows of one week end up in a single period only if the
            // sort places them next to each other.
            result = db.query(StringDecryptor.decode("", ""), null,
                    null, null, null, null, StringDecryptor.decode("", ""));

            if (null != result) {
                WorkoutPeriod currentPeriod = null;
                while (result.moveToNext()) {

                    int groupId = result.getInt(result.getColumnIndex(StringDecryptor.decode("", "")));
                    long timestamp = result.getLong(result.getColumnIndex(StringDecryptor.decode("", "")));
                    int type = result.getInt(result.getColumnIndex(StringDecryptor.decode("", "")));
                    String json = result.getString(result.getColumnIndex(StringDecryptor.decode("", "")));

                    // A null, empty or marker JSON string is not parsed and reaches WorkoutHistory
                    // as a null array; a malformed string throws, ends the loop, and leaves the
                    // periods built so far as the result.
                    JSONArray jsonArray = null;
                    if (null != json && !json.equals("") &&
                            !json.equals(StringDecryptor.decode("", ""))) {
                        jsonArray = new JSONArray(json);
                    }

                    WorkoutHistory history = new WorkoutHistory(context, groupId, type, timestamp, jsonArray);

                    // first and last day of the week that holds the entry
                    Calendar c = Calendar.getInstance();
                    c.setTimeInMillis(timestamp);
                    // Calendar numbers Sunday 1 through Saturday 7, so adding 1 - dayOfWeek moves
                    // back to that week's Sunday; for a Wednesday (4) the step is -3. The next add
                    // then reads 1 and moves forward 6 days to Saturday. Both bounds keep the
                    // entry's clock time rather than midnight.
                    c.add(Calendar.DATE, 1 - c.get(Calendar.DAY_OF_WEEK));
                    long weekStart = c.getTimeInMillis();
                    c.add(Calendar.DATE, 7 - c.get(Calendar.DAY_OF_WEEK));
                    long weekEnd = c.getTimeInMillis();

                    // weekStart and weekEnd are used only when a new period is created; isWithin
                    // decides whether a row joins the current one.
                    if (null == currentPeriod || !currentPeriod.isWithin(timestamp)) {
                        currentPeriod = new WorkoutPeriod(weekStart, weekEnd);
                        dataSet.add(currentPeriod);
                    }

                    // Null entries from getWorkouts are skipped, so they never reach the period.
                    for (Workout workout : history.getWorkouts()) {
                        if (null != workout) {
                            currentPeriod.addWorkout(workout);
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (null != result) {
                result.close();
            }
            if (null != db) {
                db.close();
            }
            if (null != sqLiteOpenHelper) {
                sqLiteOpenHelper.close();
            }
        }

        return dataSet;
    }

    /**
     * Returns one WorkoutHistory per stored row, in the order the ordering clause sets; the flag
     * chooses which pair of arguments is decoded into that clause.
     */
    public static List<WorkoutHistory> loadEntries(Context context, boolean primaryOrder) {
        List<WorkoutHistory> dataSet = new ArrayList<WorkoutHistory>();
        SQLiteOpenHelper sqLiteOpenHelper = null;
        SQLiteDatabase db = null;
        Cursor result = null;

        try {
            sqLiteOpenHelper = new DbHelper(context);
            db = sqLiteOpenHelper.getReadableDatabase();
            String orderKey;
            String orderSeed;
            if (primaryOrder) {
                orderKey = "";
                orderSeed = "";
            } else {
                orderKey = "";
                orderSeed = "";
            }
            result = db.query(StringDecryptor.decode("", ""), null,
                    null, null, null, null, StringDecryptor.decode(orderKey,
                            orderSeed));

            // Unlike loadWeeks, rows are not grouped: each becomes its own list element, and an
            // exception in mid-loop returns the rows read before it.
            if (null != result) {
                while (result.moveToNext()) {
                    int groupId = result.getInt(result.getColumnIndex(StringDecryptor.decode("", "")));
                    long timestamp = result.getLong(result.getColumnIndex(StringDecryptor.decode("", "")));
                    int type = result.getInt(result.getColumnIndex(StringDecryptor.decode("", "")));
                    String json = result.getString(result.getColumnIndex(StringDecryptor.decode("", "")));

                    JSONArray jsonArray = null;
                    if (null != json && !json.equals("") &&
                            !json.equals(StringDecryptor.decode("", ""))) {
                        jsonArray = new JSONArray(json);
                    }

                    WorkoutHistory history = new WorkoutHistory(context, groupId, type, timestamp, jsonArray);
                    dataSet.add(history);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (null != result) {
                result.close();
            }
            if (null != db) {
                db.close();
            }
            if (null != sqLiteOpenHelper) {
                sqLiteOpenHelper.close();
            }
        }

        return dataSet;
    }

    /**
     * Loads the rows matched by a where clause built from the two bounds and keys each history by
     * its formatted day. Two rows that format to the same day share one key, so put keeps only the
     * one read last, and the ordering argument decides which that is. The returned HashMap keeps
     * no order of its own.
     */
    public static Map<String, WorkoutHistory> loadEntriesByRange(Context context, long timeFrom, long timeTo) {
        Map<String, WorkoutHistory> dataSet = new HashMap<String, WorkoutHistory>();
        SQLiteOpenHelper sqLiteOpenHelper = null;
        SQLiteDatabase db = null;
        Cursor result = null;

        try {
            sqLiteOpenHelper = new DbHelper(context);
            db = sqLiteOpenHelper.getReadableDatabase();

            // The selection is plain text joined from a decoded prefix, timeFrom, a decoded middle
            // part and timeTo, with no selection arguments.
            result = db.query(StringDecryptor.decode("", ""), null,
                    StringDecryptor.decode("", "") + timeFrom + StringDecryptor.decode("", "") +
                            timeTo, null, null, null, StringDecryptor.decode("", ""));

            if (null != result) {
                while (result.moveToNext()) {

                    int groupId = result.getInt(result.getColumnIndex(StringDecryptor.decode("", "")));
                    long timestamp = result.getLong(result.getColumnIndex(StringDecryptor.decode("", "")));
                    int type = result.getInt(result.getColumnIndex(StringDecryptor.decode("", "")));
                    String json = result.getString(result.getColumnIndex(StringDecryptor.decode("", "")));

                    JSONArray jsonArray = null;
                    if (null != json && !json.equals("") &&
                            !json.equals(StringDecryptor.decode("", ""))) {
                        jsonArray = new JSONArray(json);
                    }

                    WorkoutHistory history = new WorkoutHistory(context, groupId, type, timestamp, jsonArray);

                    // The key comes from the formatDate helper in the app's utils package, not
                    // from the DateUtils that saveEntry calls.
                    String day = galsatro.homeworkouts.noequipment.utils.DateUtils.formatDate(timestamp);
                    dataSet.put(day, history);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (null != result) {
                result.close();
            }
            if (null != db) {
                db.close();
            }
            if (null != sqLiteOpenHelper) {
                sqLiteOpenHelper.close();
            }
        }

        return dataSet;
    }

    /**
     * Returns the history for the row whose where clause matches date, or null when no row matches
     * or reading fails.
     */
    public static WorkoutHistory loadEntryByDate(Context context, long date) {
        WorkoutHistory historyEntry = null;
        SQLiteOpenHelper sqLiteOpenHelper = null;
        SQLiteDatabase db = null;
        Cursor result = null;

        try {
            sqLiteOpenHelper = new DbHelper(context);
            db = sqLiteOpenHelper.getReadableDatabase();
            result = db.query(StringDecryptor.decode("", ""), null,
                    StringDecryptor.decode("", "") +
                            date, null, null, null, null);

            if (null != result) {
                // If several rows match, each one replaces the previous, so the last row in cursor
                // order wins; the query passes no ordering, so SQLite decides which row that is.
                while (result.moveToNext()) {

                    int groupId = result.getInt(result.getColumnIndex(StringDecryptor.decode("", "")));
                    int type = result.getInt(result.getColumnIndex(StringDecryptor.decode("", "")));
                    String json = result.getString(result.getColumnIndex(StringDecryptor.decode("", "")));

                    JSONArray jsonArray = null;
                    if (null != json && !json.equals("") &&
                            !json.equals(StringDecryptor.decode("", ""))) {
                        jsonArray = new JSONArray(json);
                    }

                    // The date argument becomes the history's timestamp; this loop never reads the
                    // timestamp column.
                    historyEntry = new WorkoutHistory(context, groupId, type, date, jsonArray);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (null != result) {
                result.close();
            }
            if (null != db) {
                db.close();
            }
            if (null != sqLiteOpenHelper) {
                sqLiteOpenHelper.close();
            }
        }

        return historyEntry;
    }
}
