package app.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The history store: one table whose columns are read by index as 0 id, 1 name (the scanned
 * text), 2 type (the barcode format), 3 date and 4 format (the source, such as "Scan").
 */
public class HistoryDatabase extends SQLiteOpenHelper {
    public static final String DATABASE_NAME = "history.db";
    public static final String TABLE_NAME = "history";

    public HistoryDatabase(Context context) {
        super(context, DATABASE_NAME, null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE " + TABLE_NAME + " (id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT, type TEXT, date TEXT, format TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Only version 1 exists.
    }

    public void addEntry(String name, String type, String date, String format) {
        ContentValues values = new ContentValues();
        values.put("name", name);
        values.put("type", type);
        values.put("date", date);
        values.put("format", format);
        getWritableDatabase().insert(TABLE_NAME, null, values);
    }

    public Cursor queryAll() {
        return getReadableDatabase().query(TABLE_NAME, null, null, null, null, null, null);
    }

    /**
     * Returns the number of rows deleted.
     */
    public Integer deleteData(String id) {
        return getWritableDatabase().delete(TABLE_NAME, "id = ?", new String[]{id});
    }
}
