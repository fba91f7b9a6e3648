/*
 * SQLiteOpenHelper at schema version 1 whose database name, two table names and two SQL strings
 * all come from StringDecryptor.decode. The framework calls onCreate once, when the database file
 * is first made, and it runs both SQL strings. onUpgrade does nothing.
 */
package app.storage;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import app.strings.StringDecryptor;

public class DatabaseHelper extends SQLiteOpenHelper {

    public static final String TABLE_RECORDS = StringDecryptor.decode("", "");
    public static final String TABLE_WEEKS = StringDecryptor.decode("", "");
    private final String createRecordSql = StringDecryptor.decode("", "");
    private final String createWeekSql = StringDecryptor.decode("", "");

    public DatabaseHelper(Context context) {
        // A null CursorFactory selects the default cursor. Version 1 is what SQLiteOpenHelper
        // compares against the stored version.
        super(context, StringDecryptor.decode("", ""), null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {
        sqLiteDatabase.execSQL(createRecordSql);
        sqLiteDatabase.execSQL(createWeekSql);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
