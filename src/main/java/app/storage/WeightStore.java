/*
 * Reads and writes timestamped value rows in the table behind WeightDatabaseHelper through static
 * methods. Each method opens a fresh helper and database, runs one query, and closes cursor,
 * database and helper in a finally block. Errors are caught and printed, so callers never see an
 * exception, only the method's default: 143.33, 0, an empty list or false. Writes are upserts
 * keyed on the row's timestamp: a query for that timestamp decides between updating the single
 * matching row by its id and inserting a new one. Nothing is kept between calls, so the methods
 * may be called in any order.
 */
package app.storage;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

import workout.data.WeightRecord;

import app.strings.StringDecryptor;

/**
 * Weight Store
 * Handles database operations for weight records
 */
public class WeightStore {

    /**
     * Read the recorded value at or after the specified timestamp
     * @param context Application context
     * @param timestamp Target timestamp
     * @return Recorded value or 143.33 if not found
     */
    public static double readValueAt(Context context, long timestamp) {
        SQLiteDatabase db = null;
        SQLiteOpenHelper dbHelper = null;
        Cursor cursor = null;
        // Returned unchanged when the query fails, finds no row, or its first row is stamped
        // earlier than asked.
        double result = 143.33;
        
        try {
            dbHelper = new WeightDatabaseHelper(context);
            db = dbHelper.getWritableDatabase();
            cursor = db.query(
                    StringDecryptor.decode("", ""),
                    null,
                    StringDecryptor.decode("", ""),
                    new String[]{String.valueOf(timestamp)},
                    null,
                    null,
                    StringDecryptor.decode("", ""));
            
            if (cursor != null && cursor.getCount() >= 1) {
                // Only the first row in the query's order is examined.
                if (cursor.moveToNext()) {
                    long ts = cursor.getLong(cursor
                            .getColumnIndex(StringDecryptor.decode("", "")));
                    // A row is accepted only at or after the requested time: asking for 1000
                    // accepts a row stamped 1000 or 1500, but not 900.
                    if (ts >= timestamp) {
                        result = cursor.getDouble(cursor
                                .getColumnIndex(StringDecryptor.decode("", "")));
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Cursor, then database, then helper are closed, each only if it was opened, so a
            // failure part-way still releases what exists.
            if (cursor != null) {
                cursor.close();
            }
            if (db != null) {
                db.close();
            }
            if (dbHelper != null) {
                dbHelper.close();
            }
        }
        return result;
    }

    /**
     * Read the first positive recorded value
     * @param context Application context
     * @return First positive value or 0
     */
    public static double readFirstValue(Context context) {
        SQLiteDatabase db = null;
        SQLiteOpenHelper dbHelper = null;
        Cursor cursor = null;
        double result = 0;
        DateUtils.toDayBase(System.currentTimeMillis());
        
        try {
            dbHelper = new WeightDatabaseHelper(context);
            db = dbHelper.getWritableDatabase();
            cursor = db.query(
                    StringDecryptor.decode("", ""),
                    null,
                    null,
                    null,
                    null,
                    null,
                    StringDecryptor.decode("", ""));
            
            if (cursor != null && cursor.getCount() >= 1) {
                // moveToNext runs before the check, so the loop ends right after reading the first
                // value above 0: rows 0, 0, 70.5, 72 give 70.5. If no value is above 0, result
                // holds the last row's value, or 0 when there are no rows.
                while (cursor.moveToNext() && Double.compare(result, 0) <= 0) {
                    result = cursor.getDouble(cursor
                            .getColumnIndex(StringDecryptor.decode("", "")));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            if (db != null) {
                db.close();
            }
            if (dbHelper != null) {
                dbHelper.close();
            }
        }
        return result;
    }

    /**
     * Load records with a positive value in the given time range
     * @param context Application context
     * @param startTimestamp Start timestamp
     * @param endTimestamp End timestamp
     * @return List of entries
     */
    public static List<WeightRecord> loadEntries(
            Context context, long startTimestamp, long endTimestamp) {
        SQLiteDatabase db = null;
        SQLiteOpenHelper dbHelper = null;
        Cursor cursor = null;
        List<WeightRecord> entries = new ArrayList<WeightRecord>();
        double weight;
        long timestamp;
        
        try {
            dbHelper = new WeightDatabaseHelper(context);
            // Only reading is needed here, so a readable database is opened.
            db = dbHelper.getReadableDatabase();
            cursor = db.query(
                    StringDecryptor.decode("", ""),
                    new String[]{
                            StringDecryptor.decode("", ""),
                            StringDecryptor.decode("", "")},
                    StringDecryptor.decode("", ""),
                    new String[]{String.valueOf(startTimestamp), String.valueOf(endTimestamp)},
                    null,
                    null,
                    StringDecryptor.decode("", ""));
            
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    timestamp = cursor.getLong(cursor
                            .getColumnIndex(StringDecryptor.decode("", "")));
                    weight = cursor.getDouble(cursor
                            .getColumnIndex(StringDecryptor.decode("", "")));
                    
                    // Rows whose value is 0 or less are skipped, so the list can be shorter than
                    // the number of rows in range.
                    if (Double.compare(weight, 0) > 0) {
                        entries.add(new WeightRecord(0.0, weight, timestamp));
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            if (db != null) {
                db.close();
            }
            if (dbHelper != null) {
                dbHelper.close();
            }
        }
        return entries;
    }

    /**
     * Upsert a record with default type and empty text
     * @param context Application context
     * @param timestamp Record timestamp
     * @param weight Primary value
     * @param height Secondary value
     * @return true if operation successful
     */
    public static boolean saveEntry(
            Context context, long timestamp, double weight, double height) {
        // Writes with record type -1 and an empty note, so an existing row's type and note are
        // overwritten with these.
        return upsertEntry(context, timestamp, weight, height, -1, "");
    }

    /**
     * Upsert a record
     * @param context Application context
     * @param timestamp Record timestamp
     * @param weight Primary value, only updated when positive
     * @param height Secondary value
     * @param recordType Record type
     * @param note Text value
     * @return true if operation successful
     */
    public static boolean upsertEntry(Context context, long timestamp, double weight, 
            double height, int recordType, String note) {
        SQLiteDatabase db = null;
        SQLiteOpenHelper dbHelper = null;
        Cursor cursor = null;
        long result = -1;
        
        try {
            dbHelper = new WeightDatabaseHelper(context);
            db = dbHelper.getWritableDatabase();
            cursor = db.query(
                    StringDecryptor.decode("", ""),
                    null,
                    StringDecryptor.decode("", ""),
                    new String[]{String.valueOf(timestamp)},
                    null,
                    null,
                    null);
            
            // Only exactly one matching row is updated; no match, or two or more rows sharing the
            // timestamp, leads to an insert.
            if (cursor != null && cursor.getCount() == 1 && cursor.moveToNext()) {
                ContentValues values = new ContentValues();
                // On update, a value of 0 or less keeps the stored value, while height, type and
                // note are always replaced.
                if (Double.compare(weight, 0) > 0) {
                    values.put(StringDecryptor.decode("", ""), weight);
                }
                values.put(StringDecryptor.decode("", ""), height);
                values.put(StringDecryptor.decode("", ""), recordType);
                values.put(StringDecryptor.decode("", ""), note);
                
                // The row is updated through its id column rather than through the timestamp.
                int recordId = cursor.getInt(cursor.
                        getColumnIndex(StringDecryptor.decode("", "")));
                // update returns the number of changed rows, so even 0 counts as success below.
                result = db.update(
                        StringDecryptor.decode("", ""),
                        values,
                        StringDecryptor.decode("", ""),
                        new String[]{String.valueOf(recordId)});
            } else {
                ContentValues values = new ContentValues();
                values.put(StringDecryptor.decode("", ""), timestamp);
                values.put(StringDecryptor.decode("", ""), weight);
                values.put(StringDecryptor.decode("", ""), height);
                values.put(StringDecryptor.decode("", ""), recordType);
                values.put(StringDecryptor.decode("", ""), note);
                
                // On insert the value is written even when it is 0; insert returns -1 on failure,
                // which becomes false.
                result = db.insert(StringDecryptor.decode("", ""), null, values);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            if (db != null) {
                db.close();
            }
            if (dbHelper != null) {
                dbHelper.close();
            }
        }
        // An exception leaves result at -1, so any failure reports false.
        return result != -1;
    }

    /**
     * Upsert the primary value of a record
     * @param context Application context
     * @param timestamp Record timestamp
     * @param value Primary value
     * @return true if operation successful
     */
    public static boolean upsertValue(Context context, long timestamp, double value) {
        SQLiteDatabase db = null;
        SQLiteOpenHelper dbHelper = null;
        Cursor cursor = null;
        long result = -1;
        
        try {
            dbHelper = new WeightDatabaseHelper(context);
            db = dbHelper.getWritableDatabase();
            cursor = db.query(
                    StringDecryptor.decode("", ""),
                    null,
                    StringDecryptor.decode("", ""),
                    new String[]{String.valueOf(timestamp)},
                    null,
                    null,
                    null);
            
            // Same one-row rule as upsertEntry: a single exact match is updated, otherwise a row
            // is inserted.
            if (cursor != null && cursor.getCount() == 1 && cursor.moveToNext()) {
                ContentValues values = new ContentValues();
                // Only the value column changes; the row's other columns stay as they are.
                values.put(StringDecryptor.decode("", ""), value);
                int recordId = cursor.getInt(cursor.
                        getColumnIndex(StringDecryptor.decode("", "")));
                result = db.update(
                        StringDecryptor.decode("", ""),
                        values,
                        StringDecryptor.decode("", ""),
                        new String[]{String.valueOf(recordId)});
            } else {
                // A new row gets only the timestamp and value; other columns take the table's
                // default or NULL.
                ContentValues values = new ContentValues();
                values.put(StringDecryptor.decode("", ""), timestamp);
                values.put(StringDecryptor.decode("", ""), value);
                result = db.insert(StringDecryptor.decode("", ""), null, values);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            if (db != null) {
                db.close();
            }
            if (dbHelper != null) {
                dbHelper.close();
            }
        }
        return result != -1;
    }
}
