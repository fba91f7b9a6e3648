/*
 * Static SQLite access for SessionHistory rows. saveRecord inserts or updates one row, and four
 * loaders read rows back, rebuilding each SessionHistory from id, owner, creation time and a JSON
 * array column. Every method opens its own DatabaseHelper and database, and in finally closes the
 * cursor, database and helper, so no connection outlives a call. Exceptions are caught and
 * printed, not thrown: callers get false, an empty or partly filled collection, or null. Table
 * names, column names, where fragments and order strings all come from StringDecryptor.decode.
 */
package app.storage;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.strings.StringDecryptor;

import org.json.JSONArray;

import app.model.SessionGroup;
import app.model.SessionHistory;
import app.model.WorkoutSession;

public class RecordStore {

    /**
     * Returns true only when update or insert yields something other than -1. A null record
     * returns false before any database is opened.
     */
    public static boolean saveRecord(Context context, SessionHistory record) {
        if (record == null) return false;
        // -1 is the failure value SQLiteDatabase.insert uses. It stays -1 if any step before the
        // write throws, which makes the method return false.
        long result = -1;
        DatabaseHelper helper = null;
        SQLiteDatabase database = null;
        try {
            helper = new DatabaseHelper(context);
            database = helper.getWritableDatabase();

            ContentValues values = new ContentValues();
            // Each save stamps the current DateUtils.now() time into a column, on updates as well
            // as inserts.
            values.put(StringDecryptor.decode("", ""), DateUtils.now());
            String json = record.toJson();
            // A null JSON string leaves that column out of values, so an update keeps whatever
            // JSON the row already holds.
            if (json != null)
                values.put(StringDecryptor.decode("", ""), json);

            values.put(StringDecryptor.decode("", ""), record.ownerId);
            values.put(StringDecryptor.decode("", ""), record.createdAt);

            // historyId -1 marks a record without a stored row, which is inserted. Any other id
            // updates the row picked by a where clause that appends the id to a decoded prefix.
            if (record.historyId != -1)
                result = database.update(StringDecryptor.decode("", ""), values,
                        StringDecryptor.decode("", "") + record.historyId, null);
            else
                result = database.insert(StringDecryptor.decode("", ""), null, values);

        } catch (Exception exception) {
            exception.printStackTrace();
        } finally {

            // The database is closed before the helper that opened it. Both are null-checked
            // because the constructor or getWritableDatabase may have thrown.
            if (database != null) database.close();
            if (helper != null) helper.close();
        }

        if (result != -1)
            return true;

        return false;
    }

    /**
     * Reads every row of one decoded table and maps each to a SessionHistory. The list follows the
     * cursor order.
     */
    public static List<SessionHistory> loadRecords(Context context, boolean descending) {
        List<SessionHistory> recordList = new ArrayList<>();
        Cursor cursor = null;
        SQLiteDatabase database = null;
        DatabaseHelper helper = null;
        try {
            helper = new DatabaseHelper(context);
            database = helper.getReadableDatabase();
            // descending picks one of two decoded ORDER BY strings. There is no selection, so
            // every row is returned.
            cursor = database.query(StringDecryptor.decode("", ""),
                    null, null, null, null, null,
                    descending ? StringDecryptor.decode("", "")
                            : StringDecryptor.decode("", ""));

            if (cursor != null) {
                // Column holders are declared once and reused for each row.
                int id;
                long created;
                int owner;
                JSONArray jsonArr;
                String json;
                while (cursor.moveToNext()) {

                    id = cursor.getInt(cursor.getColumnIndex(StringDecryptor.decode("", "")));
                    created = cursor.getLong(cursor.getColumnIndex(StringDecryptor.decode("", "")));
                    owner = cursor.getInt(cursor.getColumnIndex(StringDecryptor.decode("", "")));
                    json = cursor.getString(cursor.getColumnIndex(StringDecryptor.decode("", "")));
                    // A null value, an empty string or one particular decoded value in the JSON
                    // column gives a null array without parsing. Anything else is parsed, and
                    // malformed JSON throws JSONException. That stops the loop, so the list holds
                    // only the rows read before it.
                    jsonArr = (json == null || json.equals("") || json.equals(StringDecryptor.decode("", "")))
                            ? null
                            : new JSONArray(json);
                    // The Context is passed on to SessionHistory along with the row values.
                    SessionHistory record = new SessionHistory(context, id, owner, created, jsonArr);
                    recordList.add(record);
                }
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        } finally {
            if (cursor != null)
                cursor.close();
            if (database != null)
                database.close();
            if (helper != null)
                helper.close();
        }
        // Returns an empty list when the table has no rows or opening fails.
        return recordList;
    }

    /**
     * Loads the rows matched by a selection that writes from and to as decimal numbers between
     * decoded fragments. The map key is the formatted date of each row's creation time.
     */
    public static Map<String, SessionHistory> loadRecordMap(Context context, long from, long to) {

        Map<String, SessionHistory> recordMap = new HashMap<>();
        Cursor cursor = null;
        SQLiteDatabase database = null;
        DatabaseHelper helper = null;
        try {
            helper = new DatabaseHelper(context);
            database = helper.getReadableDatabase();
            cursor = database.query(StringDecryptor.decode("", ""),
                    null, StringDecryptor.decode("", "") + from + StringDecryptor.decode("", "") + to, null, null, null, StringDecryptor.decode("", ""));

            if (cursor != null) {
                int id;
                long created;
                int owner;
                JSONArray jsonArr;
                String json;
                while (cursor.moveToNext()) {

                    id = cursor.getInt(cursor.getColumnIndex(StringDecryptor.decode("", "")));
                    created = cursor.getLong(cursor.getColumnIndex(StringDecryptor.decode("", "")));
                    owner = cursor.getInt(cursor.getColumnIndex(StringDecryptor.decode("", "")));
                    json = cursor.getString(cursor.getColumnIndex(StringDecryptor.decode("", "")));
                    jsonArr = (json == null || json.equals("") || json.equals(StringDecryptor.decode("", "")))
                            ? null
                            : new JSONArray(json);
                    SessionHistory record = new SessionHistory(context, id, owner, created, jsonArr);
                    // Rows whose times format to the same date share one key, so a later row in
                    // cursor order replaces an earlier one. For example, two sessions on one day
                    // leave only the second in the map.
                    String parsedDate = galsatro.homeworkouts.noequipment.utils.DateUtils.formatDate(created);
                    recordMap.put(parsedDate, record);
                }
            }

        } catch (Exception exception) {
            exception.printStackTrace();
        } finally {
            if (cursor != null)
                cursor.close();
            if (database != null)
                database.close();
            if (helper != null)
                helper.close();
        }
        return recordMap;
    }

    /**
     * Matches rows on createTime through a decoded where prefix. If several match, the last one
     * read wins. Null comes back when none match or an error occurs.
     */
    public static SessionHistory loadRecord(Context context, long createTime) {

        SessionHistory record = null;
        Cursor cursor = null;
        SQLiteDatabase database = null;
        DatabaseHelper helper = null;
        try {
            helper = new DatabaseHelper(context);
            database = helper.getReadableDatabase();
            cursor = database.query(StringDecryptor.decode("", ""),
                    null, StringDecryptor.decode("", "") + createTime, null, null, null, null);

            if (cursor != null) {
                int id;
                int owner;
                JSONArray jsonArr;
                String json;
                while (cursor.moveToNext()) {

                    id = cursor.getInt(cursor.getColumnIndex(StringDecryptor.decode("", "")));
                    owner = cursor.getInt(cursor.getColumnIndex(StringDecryptor.decode("", "")));
                    json = cursor.getString(cursor.getColumnIndex(StringDecryptor.decode("", "")));
                    jsonArr = (json == null || json.equals("") || json.equals(StringDecryptor.decode("", "")))
                            ? null
                            : new JSONArray(json);
                    // createTime is passed straight to SessionHistory; it is not read from the
                    // row.
                    record = new SessionHistory(context, id, owner, createTime, jsonArr);
                }
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        } finally {
            if (cursor != null)
                cursor.close();
            if (database != null)
                database.close();
            if (helper != null)
                helper.close();
        }
        return record;
    }

    /**
     * Reads all rows in a decoded order and folds their sessions into SessionGroup objects. Each
     * group spans a Sunday-to-Saturday range computed from the first row that opens it.
     */
    public static List<SessionGroup> loadWeeks(Context context) {

        List<SessionGroup> groupList = new ArrayList<>();
        Cursor cursor = null;
        SQLiteDatabase database = null;
        DatabaseHelper helper = null;
        try {
            helper = new DatabaseHelper(context);
            database = helper.getReadableDatabase();
            cursor = database.query(StringDecryptor.decode("", ""),
                    null, null, null, null, null,
                    StringDecryptor.decode("", ""));

            if (cursor != null) {
                int id;
                long created;
                int owner;
                JSONArray jsonArr;
                String json;
                // Only the latest group is kept. Grouping therefore depends on the cursor order
                // putting rows of one week next to each other, and a week that shows up again
                // later in the order gets a second group.
                SessionGroup currentGroup = null;
                while (cursor.moveToNext()) {
                    id = cursor.getInt(cursor.getColumnIndex(StringDecryptor.decode("", "")));
                    created = cursor.getLong(cursor.getColumnIndex(StringDecryptor.decode("", "")));
                    owner = cursor.getInt(cursor.getColumnIndex(StringDecryptor.decode("", "")));
                    json = cursor.getString(cursor.getColumnIndex(StringDecryptor.decode("", "")));
                    jsonArr = (json == null || json.equals("") || json.equals(StringDecryptor.decode("", "")))
                            ? null
                            : new JSONArray(json);
                    SessionHistory record = new SessionHistory(context, id, owner, created, jsonArr);

                    // first and last day of the record's week
                    Calendar startCal = Calendar.getInstance();
                    // The time of day is not reset, so weekStart and weekEnd keep the hour and
                    // minute of created.
                    startCal.setTimeInMillis(created);
                    int day = startCal.get(Calendar.DAY_OF_WEEK);
                    // DAY_OF_WEEK runs from 1 (Sunday) to 7 (Saturday), so adding 1 - day moves
                    // back to Sunday. A Wednesday (4) gets -3.
                    startCal.add(Calendar.DATE, 1 - day);

                    long weekStart = startCal.getTimeInMillis();

                    // startCal now sits on day 1, so this adds 6 days and lands on Saturday.
                    // Wednesday 10:00 gives the range Sunday 10:00 to Saturday 10:00.
                    startCal.add(Calendar.DATE, 7 - startCal.get(Calendar.DAY_OF_WEEK));
                    long weekEnd = startCal.getTimeInMillis();

                    // containsTime is checked on the previous group. The freshly computed
                    // weekStart and weekEnd are used only when a new group opens.
                    if (currentGroup == null || !currentGroup.containsTime(created)) {
                        currentGroup = new SessionGroup(weekStart, weekEnd);
                        groupList.add(currentGroup);
                    }
                    // Null sessions are skipped. A record with no sessions can still open an empty
                    // group, because the group is created before this loop.
                    for (WorkoutSession session : record.getSessions()) {
                        if (session != null)
                            currentGroup.addSession(session);
                    }
                }
            }

        } catch (Exception exception) {
            exception.printStackTrace();
        } finally {
            if (cursor != null)
                cursor.close();
            if (database != null)
                database.close();
            if (helper != null)
                helper.close();
        }
        return groupList;
    }
}
