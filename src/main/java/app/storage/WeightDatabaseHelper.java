/*
 * Opens the app's SQLite database at schema version 1 and creates its table from a stored
 * statement when the file is first made. WeightStore opens and closes one of these for every
 * operation.
 */
package app.storage;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import app.strings.StringDecryptor;

public class WeightDatabaseHelper extends SQLiteOpenHelper {
    private static final String TAG = StringDecryptor.decode("", "");
    public static final String DATABASE_NAME = StringDecryptor.decode("", "");

    // 创建数据表
    private final String createTableSql = StringDecryptor.decode("",
            "");

    public WeightDatabaseHelper(Context context) {
        super(context, StringDecryptor.decode("", ""), null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Runs only when the database file does not yet exist.
        db.execSQL(createTableSql);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {}
}
