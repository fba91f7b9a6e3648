/*
 * Stores and reads dated weight and height rows in a SQLite table through AppDatabaseHelper. Each
 * method opens its own helper and database and runs its work. In finally it closes the cursor, the
 * database and the helper, so no connection outlives a call. Exceptions are printed and swallowed,
 * and the method returns whatever its result held at that point. The two upsert methods find a row
 * by its date and update it by id, or insert a new one, and getLatestValue and getEntriesBetween
 * skip weights that are not above zero.
 */
package app.settings;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import app.strings.StringDecryptor;

import java.util.ArrayList;
import java.util.List;

import workout.data.WeightRecord;

public class WorkoutDatabase {

    // Lấy giá trị dương đầu tiên trong database
    public static double getLatestValue(Context context) {
        long currentTimeMillis = System.currentTimeMillis();

        DateUtils.startOfDay(currentTimeMillis);

        SQLiteDatabase db = null;
        Cursor cur = null;
        double weight = 0;
        AppDatabaseHelper helper = null;
        try {
            helper = new AppDatabaseHelper(context);
            db = helper.getWritableDatabase();

            // Rows come back in the query's sort order. The loop reads weights until one is above
            // zero, so leading zero or negative rows are passed over. If no row has a positive
            // weight, or the query throws, 0 is returned.
            cur = db.query(StringDecryptor.decode("", ""), null, null, null, null, null,
                    StringDecryptor.decode("", ""));
            if (cur != null && cur.getCount() >= 1) {
                while (cur.moveToNext() && Double.compare(weight, 0) <= 0) {
                    weight = cur.getDouble(cur.getColumnIndex(StringDecryptor.decode("", "")));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cur != null) {
                cur.close();
            }
            if(db != null){
                db.close();
            }
            if(helper != null){
                helper.close();
            }
        }

        return weight;
    }

    // Lấy giá trị tại 1 thời điểm xác định
    public static double getValueAt(Context context, long timestamp) {

        SQLiteDatabase db = null;
        Cursor cur = null;
        // This starting value is what the method returns when no row qualifies or an exception is
        // caught.
        double weight = 143.33;
        AppDatabaseHelper helper = null;
        try {
            helper = new AppDatabaseHelper(context);
            db = helper.getWritableDatabase();

            cur = db.query(StringDecryptor.decode("", ""), null, StringDecryptor.decode("", ""), new String[]{timestamp + ""}, null, null,
                    StringDecryptor.decode("", ""));
            // Only the first row of the sorted result is checked, and its date must be at or after
            // timestamp. Later rows are never used, even if the first one fails the date test.
            if (cur != null && cur.getCount() >= 1 &&
                    cur.moveToNext() &&
                    cur.getLong(cur.getColumnIndex(StringDecryptor.decode("", ""))) >= timestamp) {
                weight = cur.getDouble(cur.getColumnIndex(StringDecryptor.decode("", "")));
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cur != null) {
                cur.close();
            }
            if (db != null) {
                db.close();
            }
            if (helper != null) {
                helper.close();
            }
        }

        return weight;

    }

    /**
     * Delegates to upsertRecord with a fixed height unit of -1 and a blank style.
     */
    public static boolean saveRecord(final Context context, final long dateValue, final double weight,
                                     final double height) {
        return upsertRecord(context, dateValue, weight, height, -1, "");
    }

    // toi save lai informations cua 1 ban ghi
    public static boolean upsertRecord(final Context context, final long dateValue, final double weight,
                                       final double height, final int heightUnit, final String fromStyle) {

        SQLiteDatabase db = null;
        Cursor cur = null;

        boolean result = false;
        AppDatabaseHelper helper = null;
        try {
            helper = new AppDatabaseHelper(context);
            db = helper.getWritableDatabase();

            // Looks up rows matching dateValue. Exactly one match leads to an update of that row
            // by its id. Zero matches, or more than one, fall through to inserting a new row.
            cur = db.query(StringDecryptor.decode("", ""), null, StringDecryptor.decode("", ""), new String[]{dateValue + ""}, null, null, null);
            if (cur != null && 1 == cur.getCount() && cur.moveToNext()) {
                ContentValues cv = new ContentValues();
                // A weight that is not above zero leaves the stored weight untouched. For example,
                // a call with weight 0 and height 170 changes only the height, unit and style of
                // the existing row. Those three columns are always overwritten.
                if(Double.compare(weight, 0) > 0){
                    cv.put(StringDecryptor.decode("", ""), weight);
                }
                cv.put(StringDecryptor.decode("", ""), height);
                cv.put(StringDecryptor.decode("", ""), heightUnit);
                cv.put(StringDecryptor.decode("", ""), fromStyle);
                int id = cur.getInt(cur.getColumnIndex(StringDecryptor.decode("", "")));
                long r = db.update(StringDecryptor.decode("", ""), cv, StringDecryptor.decode("", ""), new String[]{id + ""});
                result = r != -1;
            } else {

                // The insert path writes all five values, including a weight of zero or below,
                // unlike the update path.
                ContentValues cv = new ContentValues();
                cv.put(StringDecryptor.decode("", ""), dateValue);
                cv.put(StringDecryptor.decode("", ""), weight);
                cv.put(StringDecryptor.decode("", ""), height);
                cv.put(StringDecryptor.decode("", ""), heightUnit);
                cv.put(StringDecryptor.decode("", ""), fromStyle);
                long r = db.insert(StringDecryptor.decode("", ""), null, cv);
                // result becomes true unless insert returned -1. A caught exception before this
                // point leaves it false.
                result = r != -1;
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cur != null) {
                cur.close();
            }
            if (db != null) {
                db.close();
            }
            if(helper != null){
                helper.close();
            }
        }

        return result;
    }

    public static boolean upsertValue(Context context, long dateValue, double weight) {

        SQLiteDatabase db = null;
        Cursor cur = null;

        boolean result = false;
        AppDatabaseHelper helper = null;
        try {
            helper = new AppDatabaseHelper(context);
            db = helper.getWritableDatabase();

            // Same date lookup as upsertRecord, but only the weight is written, even when it is
            // zero or negative. On insert, only the date and weight are set by this call.
            cur = db.query(StringDecryptor.decode("", ""), null, StringDecryptor.decode("", ""), new String[]{dateValue + ""}, null, null, null);
            if (cur != null && 1 == cur.getCount() && cur.moveToNext()) {
                ContentValues cv = new ContentValues();
                cv.put(StringDecryptor.decode("", ""), weight);
                int id = cur.getInt(cur.getColumnIndex(StringDecryptor.decode("", "")));
                long r = db.update(StringDecryptor.decode("", ""), cv, StringDecryptor.decode("", ""), new String[]{id + ""});
                result = r != -1;
            } else {

                ContentValues cv = new ContentValues();
                cv.put(StringDecryptor.decode("", ""), dateValue);
                cv.put(StringDecryptor.decode("", ""), weight);
                long r = db.insert(StringDecryptor.decode("", ""), null, cv);
                result = r != -1;
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cur != null) {
                cur.close();
            }
            if (db != null) {
                db.close();
            }
            if (helper != null) {
                helper.close();
            }
        }

        return result;
    }

    public static List< WeightRecord > getEntriesBetween(final Context context, final long fromValue,
                                                       final long toValue) {

        List< WeightRecord > points = new ArrayList<>();

        SQLiteDatabase db = null;
        Cursor cur = null;
        AppDatabaseHelper helper = null;
        try {
            helper = new AppDatabaseHelper(context);
            // A readable database is enough here because this method only queries.
            db = helper.getReadableDatabase();

            // Selects two columns, with the selection's arguments bound to fromValue and toValue
            // as strings, and sorts by the query's order clause.
            cur = db.query(StringDecryptor.decode("", ""), new String[]{StringDecryptor.decode("", ""), StringDecryptor.decode("", "")},
                    StringDecryptor.decode("", ""), new String[]{fromValue + "", toValue + ""}, null, null,
                    StringDecryptor.decode("", ""));

            if (cur != null) {
                while (cur.moveToNext()) {
                    long date = cur.getLong(cur.getColumnIndex(StringDecryptor.decode("", "")));
                    double weight = cur.getDouble(cur.getColumnIndex(StringDecryptor.decode("", "")));
                    // Rows with a weight of zero or below are dropped. Each kept row becomes a
                    // WeightRecord with 0 as its first argument. If an exception occurs partway,
                    // the points gathered so far are returned.
                    if(Double.compare(weight, 0) > 0){
                        points.add(new WeightRecord(0, weight, date));
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cur != null) {
                cur.close();
            }
            if(db != null){
                db.close();
            }

            if(helper != null){
                helper.close();
            }
        }

        return points;

    }

}
