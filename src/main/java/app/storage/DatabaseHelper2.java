package app.storage;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import app.core.Strings;

public class DatabaseHelper2 extends SQLiteOpenHelper {
    private static final String TAG = Strings.get("", "");
    public static final String DATABASE_NAME = Strings.get("", "");

    // 创建数据表
    private final String createTableSql = Strings.get("",
            "");

    public DatabaseHelper2(Context context) {
        super(context, Strings.get("", ""), null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(createTableSql);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {}
}
