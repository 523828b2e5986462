package analytics;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The store's settings cache on this device: one table of keys and values (the user's token, info
 * and subscription), opened by SdkState.
 */
public class DatabaseHelper extends SQLiteOpenHelper {

    /** One row of the cache. */
    public static class Entry {

        public final String key;
        public final String value;

        public Entry(String key, String value) {
            this.key = key;
            this.value = value;
        }
    }

    /** The helper SdkState opened last. */
    public static DatabaseHelper instance;

    /** The database SdkState works on. */
    public SQLiteDatabase database;

    public DatabaseHelper(Context context) {
        super(context, "rbt_sdk.db", null, 1);
        instance = this;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE user_settings_cache (key TEXT PRIMARY KEY, value TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /** The row of key; its value is null when there is none. */
    public Entry getEntry(String key) {
        try (Cursor cursor = getReadableDatabase().rawQuery(
                "SELECT value FROM user_settings_cache WHERE key = ?", new String[] {key})) {
            return new Entry(key, cursor.moveToFirst() ? cursor.getString(0) : null);
        }
    }

    public void setEntry(String key, String value) {
        ContentValues values = new ContentValues();
        values.put("key", key);
        values.put("value", value);
        getWritableDatabase().insertWithOnConflict("user_settings_cache", null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }
}
