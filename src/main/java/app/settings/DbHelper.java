/*
 * Opens the app's SQLite database at schema version 1 and, when the database is first created,
 * runs two SQL statements decoded into instance fields.
 */
package app.settings;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import app.strings.StringDecryptor;

public class DbHelper extends SQLiteOpenHelper {

    public static final String CREATE_SQL_SECOND = StringDecryptor.decode("", "");
    private final String createSecondSql = StringDecryptor.decode("", "");

    public static final String CREATE_SQL_MAIN = StringDecryptor.decode("", "");

    private final String createMainSql = StringDecryptor.decode("", "");

    public DbHelper(Context context) {
        super(context, StringDecryptor.decode("", ""), null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // onCreate runs only when the database does not exist yet, so a change to these statements
        // reaches new databases only; the main statement runs before the second.
        db.execSQL(createMainSql);
        db.execSQL(createSecondSql);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
