/*
 * Opens a one-version SQLite database through SQLiteOpenHelper and, only when the file is first
 * created, builds its schema by running one stored SQL statement. Upgrades leave the database
 * unchanged.
 */
package app.settings;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import app.strings.StringDecryptor;

public class AppDatabaseHelper extends SQLiteOpenHelper {
    private static final String sessionId = StringDecryptor.decode("", "");
    public static final String tableName = StringDecryptor.decode("", "");
    private final String createTableSql = StringDecryptor.decode("", "");

    public AppDatabaseHelper(Context context) {
        // Version 1 with no cursor factory; onUpgrade would run only after this number is raised.
        super(context, StringDecryptor.decode("", ""), null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(createTableSql);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }
}
