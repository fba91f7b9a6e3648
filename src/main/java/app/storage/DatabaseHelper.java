package app.storage;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import strings.Strings;

public class DatabaseHelper extends SQLiteOpenHelper {

    public static final String TABLE_RECORDS = Strings.decode("", "");
    public static final String TABLE_WEEKS = Strings.decode("", "");
    private final String createRecordSql = Strings.decode("", "");
    private final String createWeekSql = Strings.decode("", "");

    public DatabaseHelper(Context context) {
        super(context, Strings.decode("", ""), null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {
        sqLiteDatabase.execSQL(createRecordSql);
        sqLiteDatabase.execSQL(createWeekSql);
    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int i, int i1) {
    }
}
