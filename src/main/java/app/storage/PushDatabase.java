/*
 * Keeps push-campaign bookkeeping in a local SQLite database named Cache. It has nine tables:
 * cached pushes, a language blob, app listeners, shortcuts, campaigns, a campaign queue,
 * downloaded files, notifications and a package-to-campaign map. Push ids, JSON, packages and
 * titles pass through the cipher before writing and after reading, while times, counts and flags
 * stay plain. Lookups bind the encrypted id, so they match only if equal input encrypts to equal
 * output. Callers take the shared instance, call openDatabase before any query and closeDatabase
 * afterwards, and every query goes through the shared database field.
 */
package app.storage;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;

import androidx.activity.StoredDataCipher;
import androidx.compose.animation.core.a_2;
import androidx.compose.foundation.gestures.r;
import androidx.core.util.RequestUrls;

import app.util.DebugLogger;
import crypto.StringCipher;
import security.StringCipherImpl;

import java.util.ArrayList;

import org.json.JSONArray;

import model.Campaign;
import model.PendingCampaign;

/**
 * Single shared access point: the nested helper creates and upgrades the schema, and the outer
 * methods read and write rows through the database field that openDatabase fills.
 */
public class PushDatabase {

    /**
     * Application context used for the helper, the cipher lookup and debug logging; the instance
     * built first keeps the context it was given.
     */
    public Context context;
    /**
     * Opens or creates the Cache file, and runs onCreate or onUpgrade when openDatabase first asks
     * for a writable database.
     */
    public PushDatabaseHelper helper;
    /**
     * Encrypts identifiers and payloads on the way in and decrypts them on the way out. Every call
     * site casts it to StringCipherImpl, so the object from StoredDataCipher.get has to be of that
     * class, or each method ends in its catch block.
     */
    public StringCipher cipher;
    /**
     * Null until openDatabase succeeds. The query methods use it without a check, so calling one
     * before openDatabase throws a NullPointerException; the method's catch block prints it and
     * the method returns its default result.
     */
    public SQLiteDatabase database;

    /**
     * Monitor that guards openCount and the open and close of database; being static, it is shared
     * by every instance.
     */
    public static final Object lock = new Object();
    /**
     * Number of openDatabase calls not yet matched by closeDatabase; the database is closed when
     * this drops back to zero.
     */
    public static int openCount;
    /**
     * Lazily created by getInstance and then returned to every caller.
     */
    public static PushDatabase instance;

    /**
     * Synchronized so that two threads calling at once cannot build two instances; later calls
     * ignore their context argument and return the first instance.
     */
    public static synchronized PushDatabase getInstance(Context context) {
        if (instance == null) {
            instance = new PushDatabase(context);
        }
        return instance;
    }

    /**
     * Builds the helper and fetches the cipher but opens nothing; database stays null until
     * openDatabase runs.
     */
    public PushDatabase(Context context) {
        this.context = context;
        helper = new PushDatabaseHelper(context);
        cipher = StoredDataCipher.get(context);
    }

    /**
     * Appends each decrypted campaign push id to the caller's array, skipping ids that decrypt to
     * empty or to the string 0. The array is changed in place, so an error part-way leaves the ids
     * added so far.
     */
    public void fillCampaignIds(JSONArray idArray) {
        try {
            // Select All Query
            String selectQuery = "SELECT * FROM CAMPAIGN";
            Cursor cursor = database.rawQuery(selectQuery, null);
            if (cursor == null) {
                return;
            }
            // looping through all rows and adding to list
            if (cursor.moveToFirst()) {
                do {
                    // Push_Id is stored encrypted, so each value is decrypted before the empty and
                    // 0 checks.
                    String pushId = ((StringCipherImpl) cipher).decrypt(cursor.getString(cursor.getColumnIndex("Push_Id")));
                    if (!TextUtils.isEmpty(pushId) && !pushId.equals("0")) {
                        idArray.put(pushId);
                    }
                } while (cursor.moveToNext());
            }
            cursor.close();
        } catch (Exception wve) {
            wve.printStackTrace();
        }
    }

    /**
     * Writes one cached push with replace: because Push_Id is UNIQUE, a second call with the same
     * push id deletes the old row and inserts a fresh one with a new _id. Returns the new row id,
     * or -1 when the write fails.
     */
    public long insertPush(String pushId,
                           String json,
                           String type,
                           String time,
                           String endTime,
                           int isdouble,
                           boolean isidle
    ) {
        try {
            // Create a new map of values, where column names are the keys
            ContentValues values = new ContentValues();
            values.put("Push_Id", ((StringCipherImpl) cipher).encrypt(pushId));
            values.put("Json", ((StringCipherImpl) cipher).encrypt(json));
            values.put("isdouble", isdouble);
            // isdone is set to 1 on every insert; within this class only updatePushDoneStatus
            // changes it afterwards.
            values.put("isdone", 1);
            // The boolean is stored as 1 or 0 so that the idle filter in getDisplayPushes can
            // compare it numerically.
            values.put("idle", isidle ? 1 : 0);
            values.put("TYPE", type);
            // Status 0 is never selected by getDisplayPushes, so a new push stays hidden until
            // updatePushStatus sets it to 1 or 2.
            values.put("Status", "0");
            values.put("time", time);
            values.put("end_time", endTime);
            return database.replace("PushCache", null, values);
        } catch (Exception wve) {
            wve.printStackTrace();
        }
        return -1;
    }

    /**
     * Deletes a cached push in two steps: getPushCacheId maps the plain push id to the row _id,
     * then the row is deleted by _id. When no row matches, the lookup returns an empty string and
     * nothing is deleted or logged.
     */
    public void removePush(String pushId) {
        try {
            String id = getPushCacheId(pushId);
            if (!TextUtils.isEmpty(id)) {
                // Define 'where' part of query.
                String selection = "_id = ?";
                // Specify arguments in placeholder order.
                String[] selectionArgs = {String.valueOf(id)};
                // Issue SQL statement.
                database.delete("PushCache", selection, selectionArgs);
                a_2.log("Push removed" + pushId);
                DebugLogger.log(context, "Campaign removed from DB:" + pushId);
            }
        } catch (Exception wve) {
            wve.printStackTrace();
        }
    }

    /**
     * Sets Status on the PushCache row whose _id equals id. This takes the row id, not the push
     * id; getPushCacheId turns a push id into it. The values 1 and 2 make the row visible to
     * getDisplayPushes.
     */
    public void updatePushStatus(String status, String id) {
        try {
            // New value for one column
            ContentValues values = new ContentValues();
            values.put("Status", status);
            // Which row to update, based on the ID
            String selection = "_id = ?";
            String[] selectionArgs = {String.valueOf(id)};

            database.update(
                    "PushCache",
                    values,
                    selection,
                    selectionArgs);
        } catch (Exception wve) {
            wve.printStackTrace();
        }
    }

    /**
     * Resolves the push id to its row _id and overwrites isdone; an unknown push id leaves the
     * table untouched.
     */
    public void updatePushDoneStatus(String pushId, int isDone) {
        try {
            String id = getPushCacheId(pushId);
            if (!TextUtils.isEmpty(id)) {
                // New value for one column
                ContentValues values = new ContentValues();
                values.put("isdone", isDone);
                // Which row to update, based on the ID
                String selection = "_id = ?";
                String[] selectionArgs = {String.valueOf(id)};
                database.update("PushCache", values, selection, selectionArgs);
            }
        } catch (Exception wve) {
            wve.printStackTrace();
        }
    }

    /**
     * Decrypts the Package column of every App_Map row, duplicates included, since App_Map has no
     * unique constraint. Returns null, not an empty list, when the table is empty or the query
     * fails, so the result must be null-checked.
     */
    public ArrayList<String> getAllPackages() {
        ArrayList<String> list = null;
        try {
            // Select All Query
            String selectQuery = "SELECT Package FROM App_Map";
            Cursor cursor = database.rawQuery(selectQuery, null);
            if (cursor == null) {
                return null;
            }
            // looping through all rows and adding to list
            if (cursor.moveToFirst()) {
                list = new ArrayList<>(cursor.getCount());
                do {
                    String pkg = ((StringCipherImpl) cipher).decrypt(cursor.getString(cursor.getColumnIndex("Package")));
                    list.add(pkg);
                } while (cursor.moveToNext());
            }
            cursor.close();
        } catch (Exception wve) {
            wve.printStackTrace();
        }

        return list;
    }

    /**
     * Works like getAllPackages but only for rows whose stored Push_Id equals the encrypted
     * argument; returns null when none match.
     */
    public ArrayList<String> getPackagesForPush(String pushId) {
        ArrayList<String> list = null;
        try {
            String selectQuery = "SELECT Package FROM App_Map where Push_Id=?";
            Cursor cursor = database.rawQuery(selectQuery, new String[]{((StringCipherImpl) cipher).encrypt(pushId)});
            if (cursor == null) {
                return null;
            }
            // looping through all rows and adding to list
            if (cursor.moveToFirst()) {
                list = new ArrayList<>(cursor.getCount());
                do {
                    String pkg = ((StringCipherImpl) cipher).decrypt(cursor.getString(cursor.getColumnIndex("Package")));
                    list.add(pkg);
                } while (cursor.moveToNext());
            }
            cursor.close();
        } catch (Exception wve) {
            wve.printStackTrace();
        }
        return list;
    }

    /**
     * Runs the expiry sweep in a fixed order: CAMPAIGN, CAMPAIGN_QUEUE, App_Map, then PushCache,
     * AppListener and Shortcut. The five helpers catch their own errors, so one failing table does
     * not stop the others. A failure of the PushCache delete itself skips the AppListener and
     * Shortcut sweeps. FILE_MASTER and Notification are left to clearExpiredFiles and
     * clearExpiredNotifications.
     */
    public void cleanExpired() {
        try {
            // Current time in whole seconds as text, so 1234567 ms becomes "1234"; the text column
            // end_time is compared against this value.
            String currentTime = String.valueOf(System.currentTimeMillis() / 1000);
            clearExpiredCampaigns();
            clearExpiredQueue();
            clearExpiredAppMap();
            // Issue SQL statement.
            database.execSQL("delete from PushCache" + " where end_time <'" + currentTime + "'");
            clearExpiredAppListener();
            clearExpiredShortcuts();
            a_2.log("Database cleaned");
        } catch (Exception wve) {
            wve.printStackTrace();
        }
    }

    /**
     * Empties PushCache whatever the rows' end_time.
     */
    public void clearPushCache() {
        try {
            // Issue SQL statement.
            database.execSQL("delete from PushCache");
            a_2.log("Database cleaned");
        } catch (Exception wve) {
            wve.printStackTrace();
        }
    }

    /**
     * Empties Shortcut whatever the rows' expiry.
     */
    public void clearShortcuts() {
        try {
            // Issue SQL
            database.execSQL("delete from Shortcut");
            a_2.log("Shortcut Database cleaned");
        } catch (Exception wve) {
            wve.printStackTrace();
        }
    }

    /**
     * Empties AppListener whatever the rows' expiry.
     */
    public void clearAppListener() {
        try {
            // Issue SQL
            database.execSQL("delete from AppListener");
            a_2.log("AppListener Database cleaned");
        } catch (Exception wve) {
            wve.printStackTrace();
        }
    }

    /**
     * Empties Notification whatever the rows' expiry.
     */
    public void clearNotifications() {
        try {
            // Issue SQL
            database.execSQL("delete from Notification");
            a_2.log("Notification Database cleaned");
        } catch (Exception wve) {
            wve.printStackTrace();
        }
    }

    /**
     * Deletes App_Map rows past their end_time; it has its own try, so a failure here does not
     * abort cleanExpired.
     */
    public final void clearExpiredAppMap() {
        try {
            String currentTime = String.valueOf(System.currentTimeMillis() / 1000);
            database.execSQL("delete from App_Map" + " where end_time <'" + currentTime + "'");
            a_2.log("App map cleaned");
        } catch (Exception wve) {
            wve.printStackTrace();
        }
    }

    /**
     * Deletes every App_Map row for the push id, however many packages were mapped to it; the id
     * is encrypted first because Push_Id is stored encrypted.
     */
    public void removeAppMap(String pushId) {
        try {
            pushId = ((StringCipherImpl) cipher).encrypt(pushId);
            // Issue SQL
            database.execSQL("delete from App_Map where Push_Id = ?", new Object[]{pushId});
            a_2.log("App map cleaned");
        } catch (Exception wve) {
            wve.printStackTrace();
        }
    }

    /**
     * Deletes the App_Map rows of one push whose count has fallen to zero or below, for example
     * after decrementMapCount took a count of 1 to 0. Returns how many rows were deleted: 0 when
     * none qualified or an error occurred.
     */
    public int deleteExhaustedAppMap(String id) {
        int i = 0;
        try {
            id = ((StringCipherImpl) cipher).encrypt(id);
            if (!TextUtils.isEmpty(id)) {
                // Define 'where' part of query.
                String selection = "Push_Id = ?" + " AND " + "count <= 0";
                // Specify arguments in placeholder order.
                String[] selectionArgs = {String.valueOf(id)};
                // Issue SQL statement.
                i = database.delete("App_Map", selection, selectionArgs);
                a_2.log("App Map cleaned" + id
                        + " result : " + i);
            }
        } catch (Exception wve) {
            wve.printStackTrace();
        }
        return i;
    }

    /**
     * Deletes FILE_MASTER rows only when both end_time and ktime are in the past, so a row whose
     * ktime is still ahead is kept even after its end_time.
     */
    public void clearExpiredFiles() {
        try {
            String currentTime = String.valueOf(System.currentTimeMillis() / 1000);
            database.execSQL("delete from FILE_MASTER"
                    + " where end_time <'" + currentTime + "'"
                    + "and ktime <'" + currentTime + "'");

            a_2.log("FILE_MASTER Database cleaned");
        } catch (Exception wve) {
            wve.printStackTrace();
        }
    }

    /**
     * Deletes Notification rows whose end_time is before the current second.
     */
    public void clearExpiredNotifications() {
        try {
            String currentTime = String.valueOf(System.currentTimeMillis() / 1000);
            database.execSQL("delete from Notification"
                    + " where end_time <'" + currentTime + "'");

            a_2.log("Notification Database cleaned");
        } catch (Exception wve) {
            wve.printStackTrace();
        }
    }

    /**
     * Returns the stored path of each FILE_MASTER row that passes the same expiry test as
     * clearExpiredFiles, so calling this first yields the paths of the rows that clearExpiredFiles
     * would then delete. insertFileMaster stores paths unencrypted, so they are read back as they
     * are. Returns null when nothing has expired.
     */
    public ArrayList<String> getExpiredFiles() {
        ArrayList<String> list = null;
        try {
            String currentTime = String.valueOf(System.currentTimeMillis() / 1000);
            String selectQuery = "SELECT * FROM FILE_MASTER" +
                    " where end_time <'" + currentTime + "'" +
                    "and ktime <'" + currentTime + "'";
            Cursor cursor = database.rawQuery(selectQuery, null);
            if (cursor == null) {
                return null;
            }
            if (cursor.moveToFirst()) {
                list = new ArrayList<>(cursor.getCount());
                do {
                    String pushId = cursor.getString(cursor.getColumnIndex("path"));
                    list.add(pushId);
                } while (cursor.moveToNext());
            }
            cursor.close();
        } catch (Exception wve) {
            wve.printStackTrace();
        }
        return list;
    }

    /**
     * Returns the decrypted push ids of CAMPAIGN rows past their end_time, the same rows that
     * clearExpiredCampaigns deletes; null when there are none.
     */
    public ArrayList<String> getExpiredCampaigns() {
        ArrayList<String> list = null;
        try {
            String currentTime = String.valueOf(System.currentTimeMillis() / 1000);
            String selectQuery = "SELECT * FROM CAMPAIGN" +
                    " where end_time <'" + currentTime + "'";
            Cursor cursor = database.rawQuery(selectQuery, null);
            if (cursor == null) {
                return null;
            }
            if (cursor.moveToFirst()) {
                list = new ArrayList<>(cursor.getCount());
                do {
                    String pushId = ((StringCipherImpl) cipher).decrypt(cursor.getString(cursor.getColumnIndex("Push_Id")));
                    list.add(pushId);
                } while (cursor.moveToNext());
            }
            cursor.close();
        } catch (Exception wve) {
            wve.printStackTrace();
        }
        return list;
    }

    /**
     * Returns the decrypted push ids of expired Notification rows, the same rows that
     * clearExpiredNotifications deletes; null when there are none.
     */
    public ArrayList<String> getExpiredNotifications() {
        ArrayList<String> list = null;
        try {
            String currentTime = String.valueOf(System.currentTimeMillis() / 1000);
            String selectQuery = "SELECT * FROM Notification" +
                    " where end_time <'" + currentTime + "'";
            Cursor cursor = database.rawQuery(selectQuery, null);
            if (cursor == null) {
                return null;
            }
            if (cursor.moveToFirst()) {
                list = new ArrayList<>(cursor.getCount());
                do {
                    String pushId = ((StringCipherImpl) cipher).decrypt(cursor.getString(cursor.getColumnIndex("Push_Id")));
                    list.add(pushId);
                } while (cursor.moveToNext());
            }
            cursor.close();
        } catch (Exception wve) {
            wve.printStackTrace();
        }
        return list;
    }


    /**
     * Deletes all FILE_MASTER rows for the push id; Push_Id is not unique in this table, so
     * several file rows can go at once.
     */
    public void removeFileMaster(String id) {
        try {
            id = ((StringCipherImpl) cipher).encrypt(id);
            // Issue SQL statement.
            database.execSQL("delete from FILE_MASTER where Push_Id = ?", new Object[]{id});
            a_2.log("FILE_MASTER Database cleaned");
        } catch (Exception wve) {
            wve.printStackTrace();
        }
    }

    /**
     * Returns the path of the first FILE_MASTER row the cursor yields for the push id; with
     * several rows and no ORDER BY, SQLite decides which comes first. Returns an empty string when
     * there is no match or on error.
     */
    public String getFilePath(String pushId) {
        String path = "";
        try {
            String selectQuery = "SELECT * FROM FILE_MASTER where Push_Id =?";
            Cursor cursor = database.rawQuery(selectQuery, new String[]{((StringCipherImpl) cipher).encrypt(pushId)});
            if (cursor == null) {
                return "";
            }
            if (cursor.moveToFirst()) {
                path = cursor.getString(cursor.getColumnIndex("path"));
            }
            cursor.close();
        } catch (Exception wve) {
            wve.printStackTrace();
        }
        return path;
    }

    /**
     * Deletes CAMPAIGN_QUEUE rows past their end_time, including entries that were never
     * downloaded or shown.
     */
    public final void clearExpiredQueue() {
        try {
            String currentTime = String.valueOf(System.currentTimeMillis() / 1000);
            // Issue SQL statement.
            database.execSQL("delete from CAMPAIGN_QUEUE" + " where end_time <'" + currentTime + "'");
            a_2.log("CAMPAIGN QUEUE cleaned");
        } catch (Exception wve) {
            wve.printStackTrace();
        }
    }

    /**
     * Deletes CAMPAIGN rows whose end_time is before the current second.
     */
    public final void clearExpiredCampaigns() {
        try {
            String currentTime = String.valueOf(System.currentTimeMillis() / 1000);
            // Issue SQL statement.
            database.execSQL("delete from CAMPAIGN" + " where end_time <'" + currentTime + "'");
            a_2.log("CAMPAIGN cleaned");
        } catch (Exception wve) {
            wve.printStackTrace();
        }
    }

    /**
     * Deletes AppListener rows past their end_time. insertAppListener stores end_time as given, so
     * it has to be in seconds for this comparison to hold.
     */
    public void clearExpiredAppListener() {
        try {
            String currentTime = String.valueOf(System.currentTimeMillis() / 1000);
            // Issue SQL statement.
            database.execSQL("delete from AppListener" + " where end_time <'" + currentTime + "'");
            a_2.log("AppListener Database cleaned");
        } catch (Exception wve) {
            wve.printStackTrace();
        }
    }

    /**
     * Deletes Shortcut rows past their end_time. The Shortcut time column holds milliseconds, but
     * only end_time is compared here, against seconds.
     */
    public void clearExpiredShortcuts() {
        try {
            String currentTime = String.valueOf(System.currentTimeMillis() / 1000);

            // Issue SQL
            database.execSQL("delete from Shortcut" + " where end_time <'" + currentTime + "'");
            a_2.log("Shortcut Database cleaned");
        } catch (Exception wve) {
            wve.printStackTrace();
        }
    }

    /**
     * Maps a plain push id to the PushCache row _id as text, or an empty string when absent.
     * PushCache.Push_Id is UNIQUE, so at most one row can match.
     */
    public String getPushCacheId(String pushId) {
        String id = "";
        try {
            String selectQuery = "SELECT _id FROM PushCache where Push_Id=?";
            Cursor cursor = database.rawQuery(selectQuery, new String[]{((StringCipherImpl) cipher).encrypt(pushId)});
            if (cursor == null) {
                return "";
            }
            if (cursor.moveToFirst()) {
                id = cursor.getString(cursor.getColumnIndex("_id"));
            }
            cursor.close();
        } catch (Exception wve) {
            wve.printStackTrace();
        }
        return id;
    }

    /**
     * Counts PushCache rows by running a full select and reading the cursor size. It returns 0 for
     * an empty table, because getCount is read only after moveToFirst succeeds.
     */
    public int getPushCacheCount() {
        int size = 0;
        try {
            // Select All Query
            String selectQuery = "SELECT * FROM PushCache";
            Cursor cursor = database.rawQuery(selectQuery, null);
            if (cursor == null) {
                return 0;
            }
            if (cursor.moveToFirst()) {
                size = cursor.getCount();
            }
            cursor.close();
        } catch (Exception wve) {
            wve.printStackTrace();
        }
        return size;
    }

    /**
     * Returns the decrypted Json of the first Lang row, or an empty string when none exists;
     * saveLanguage keeps the table at one row.
     */
    public String getLanguage() {
        String lang = "";
        try {
            // Select All Query
            String selectQuery = "SELECT * FROM Lang";
            Cursor cursor = database.rawQuery(selectQuery, null);
            if (cursor == null) {
                return "";
            }
            if (cursor.moveToFirst()) {
                lang = ((StringCipherImpl) cipher).decrypt(cursor.getString(cursor.getColumnIndex("Json")));
            }
            cursor.close();
        } catch (Exception wve) {
            wve.printStackTrace();
        }
        return lang;
    }

    /**
     * Stores the language JSON under a fixed Push_Id. Push_Id is UNIQUE and replace is used, so
     * each call overwrites the previous row instead of adding one. This key is stored unencrypted,
     * unlike Push_Id in the other tables.
     */
    public void saveLanguage(String json, String time) {
        try {
            // Create a new map of values, where column names are the keys
            ContentValues values = new ContentValues();
            values.put("Push_Id", "5");
            values.put("Json", ((StringCipherImpl) cipher).encrypt(json));
            values.put("time", time);
            database.replace("Lang", null, values);
        } catch (Exception wve) {
            wve.printStackTrace();
        }
    }

    /**
     * Empties CAMPAIGN_QUEUE whatever the entries' expiry or download state.
     */
    public void clearCampaignQueue() {
        try {
            // Issue SQL statement.
            database.execSQL("delete from CAMPAIGN_QUEUE");
            a_2.log("Database cleaned");
        } catch (Exception wve) {
            wve.printStackTrace();
        }
    }

    /**
     * Records a campaign and its end time; a repeated push id replaces the earlier row, so the
     * last end_time written wins.
     */
    public void insertCampaign(String pushId, String endTime) {
        try {
            // Create a new map of values, where column names are the keys
            ContentValues values = new ContentValues();
            values.put("Push_Id", ((StringCipherImpl) cipher).encrypt(pushId));
            values.put("end_time", endTime);
            database.replace("CAMPAIGN", null, values);
        } catch (Exception wve) {
            wve.printStackTrace();
        }
    }

    /**
     * Adds or replaces a queue entry. time gates display, down_time gates download, and
     * currentDownload is the download flag: 0 waits for getDownloadQueue, 1 is ready for
     * getDisplayCampaign. count and gap drive decrementQueueCount and updateQueueTime. Only
     * Push_Id and Json are encrypted.
     */
    public void insertCampaignQueue(String pushId, String json, String time, String downtime, String endTime, int currentDownload, boolean isIdle, int count, int gap, int appdepend) {
        try {
            // Without a start time the entry is due now (in seconds)
            if (TextUtils.isEmpty(time)) {
                // For example, with an empty time and a clock at 5000000 ms, time becomes "5000",
                // so the entry passes the time <= now test at once.
                time = String.valueOf(System.currentTimeMillis() / 1000);
            }

            ContentValues values = new ContentValues();
            values.put("Push_Id", ((StringCipherImpl) cipher).encrypt(pushId));
            values.put("Json", ((StringCipherImpl) cipher).encrypt(json));
            values.put("count", count);
            values.put("gap", gap);
            values.put("appdepend", appdepend);
            values.put("end_time", endTime);
            values.put("idle", isIdle ? 1 : 0);
            values.put("time", time);
            values.put("down_time", downtime);
            values.put("download", currentDownload);
            // replace on the UNIQUE Push_Id resets count, gap and download to the values passed
            // here, discarding any decrements already made to an existing entry.
            database.replace("CAMPAIGN_QUEUE", null, values);
        } catch (Exception wve) {
            wve.printStackTrace();
        }
    }

    /**
     * Records a file path for a push with isCurrent set to 1. path is UNIQUE, so writing the same
     * path for another push replaces the old row, while one push can still own several paths.
     */
    public void insertFileMaster(String pushId, String endTime, String path, String ktime) {
        try {
            // Create a new map of values, where column names are the keys
            ContentValues values = new ContentValues();
            values.put("Push_Id", ((StringCipherImpl) cipher).encrypt(pushId));
            values.put("end_time", endTime);
            values.put("ktime", ktime);
            values.put("path", path);
            values.put("isCurrent", 1);
            database.replace("FILE_MASTER", null, values);
        } catch (Exception wve) {
            wve.printStackTrace();
        }
    }

    /**
     * Records a notification and its end time, replacing any row with the same push id.
     */
    public void insertNotification(String pushId, String endTime) {
        try {
            // Create a new map of values, where column names are the keys
            ContentValues values = new ContentValues();
            values.put("Push_Id", ((StringCipherImpl) cipher).encrypt(pushId));
            values.put("end_time", endTime);
            database.replace("Notification", null, values);
        } catch (Exception wve) {
            wve.printStackTrace();
        }
    }

    /**
     * Maps a push id to its Notification row _id, or an empty string when absent.
     */
    public final String getNotificationId(String id) {
        String pId = "";
        try {
            String selectQuery = "SELECT _id FROM Notification where Push_Id=?";
            Cursor cursor = database.rawQuery(selectQuery, new String[]{((StringCipherImpl) cipher).encrypt(id)});
            if (cursor == null) {
                return "";
            }
            if (cursor.moveToFirst()) {
                pId = cursor.getString(cursor.getColumnIndex("_id"));
            }
            cursor.close();
        } catch (Exception wve) {
            wve.printStackTrace();
        }
        return pId;
    }

    /**
     * Looks up the Notification _id and deletes that row; it does nothing when the push id is
     * unknown.
     */
    public void removeNotification(String pushId) {
        try {
            String id = getNotificationId(pushId);
            if (!TextUtils.isEmpty(id)) {
                // Define 'where' part of query.
                String selection = "_id = ?";
                // Specify arguments in placeholder order.
                String[] selectionArgs = {String.valueOf(id)};
                // Issue SQL statement.
                database.delete("Notification", selection, selectionArgs);
            }
        } catch (Exception wve) {
            wve.printStackTrace();
        }
    }

    /**
     * Adds a package mapping with a plain insert. App_Map has no unique column, so repeated calls
     * add duplicate rows rather than replacing. count and gap feed decrementMapCount and
     * updateMapTime, and time gates getAppPushId.
     */
    public void insertAppMap(String pushId, String pkg, String time, String endTime, int count, int gap) {
        try {
            // Create a new map of values, where column names are the keys
            ContentValues values = new ContentValues();
            values.put("Push_Id", ((StringCipherImpl) cipher).encrypt(pushId));
            values.put("Package", ((StringCipherImpl) cipher).encrypt(pkg));
            values.put("time", time);
            values.put("count", count);
            values.put("gap", gap);
            values.put("end_time", endTime);
            database.insert("App_Map", null, values);
        } catch (Exception wve) {
            wve.printStackTrace();
        }
    }

    /**
     * Stores a listener keyed by package. package_name is UNIQUE, so a second campaign for the
     * same package replaces the first. time is set to the current milliseconds, while
     * clearExpiredAppListener reads end_time as seconds.
     */
    public void insertAppListener(String pkg, String title, String pushId, String json, String endTime) {
        try {
            // Create a new map of values, where column names are the keys
            ContentValues values = new ContentValues();
            values.put("package_name", ((StringCipherImpl) cipher).encrypt(pkg));
            values.put("Push_Id", ((StringCipherImpl) cipher).encrypt(pushId));
            values.put("Json", ((StringCipherImpl) cipher).encrypt(json));
            values.put("title", ((StringCipherImpl) cipher).encrypt(title));
            values.put("time", String.valueOf(System.currentTimeMillis()));
            values.put("end_time", endTime);
            a_2.log("App Inserted :" + pkg);
            database.replace("AppListener", null, values);
        } catch (Exception wve) {
            wve.printStackTrace();
        }
    }

    /**
     * Adds a shortcut with Status 1 and the current time in milliseconds, replacing any shortcut
     * with the same push id.
     */
    public void insertShortcut(String pushId, String title, String endTime) {
        try {
            // Create a new map of values, where column names are the keys
            ContentValues values = new ContentValues();
            values.put("Push_Id", ((StringCipherImpl) cipher).encrypt(pushId));
            values.put("title", ((StringCipherImpl) cipher).encrypt(title));
            values.put("Status", "1");
            values.put("end_time", endTime);
            values.put("time", String.valueOf(System.currentTimeMillis()));
            database.replace("Shortcut", null, values);
        } catch (Exception wve) {
            wve.printStackTrace();
        }
    }

    /**
     * Sets Status on the Shortcut row with the given _id, which getShortcutId supplies, and
     * refreshes its time to the current milliseconds.
     */
    public void updateShortcutStatus(String status, String id) {
        try {
            ContentValues values = new ContentValues();
            values.put("Status", status);
            values.put("time", String.valueOf(System.currentTimeMillis()));

            // Which row to update, based on the ID
            String selection = "_id = ?";
            String[] selectionArgs = {String.valueOf(id)};

            database.update(
                    "Shortcut",
                    values,
                    selection,
                    selectionArgs);
        } catch (Exception wve) {
            wve.printStackTrace();
        }
    }

    /**
     * Picks the one queue entry to show now. It must be downloaded (download 1), have appdepend 0,
     * have reached its time but not its end_time, and either match the idle flag or have idle 0.
     * The earliest time wins. Returns null when nothing qualifies; errors are also handed to
     * RequestUrls.logError.
     */
    public Campaign getDisplayCampaign(boolean isIdle) {
        String currentTime = String.valueOf(System.currentTimeMillis() / 1000);
        Campaign campaign = null;
        try {
            // For example, with isIdle false the clause reads idle == 0 OR idle == 0, so idle
            // entries are excluded; with isIdle true both idle and non-idle entries qualify.
            String selectQuery = "SELECT * FROM CAMPAIGN_QUEUE where download == 1 and appdepend ==0 and time <='" + currentTime + "' and end_time >'" + currentTime + "'" +
                    ("and (idle == " + (isIdle ? 1 : 0) + " OR idle ==0)") + " ORDER BY time ASC LIMIT 1";
            Cursor cursor = database.rawQuery(selectQuery, null);

            DebugLogger.log(context, "Fetching the campaign Query : " + selectQuery);

            if (cursor == null) {
                a_2.log("getDisplayQueue return empty");
                return null;
            }

            if (cursor.moveToFirst()) {
                DebugLogger.log(context, "Fetching the campaign from database campaign available");

                String pushId = ((StringCipherImpl) cipher).decrypt(cursor.getString(cursor.getColumnIndex("Push_Id")));

                String json = ((StringCipherImpl) cipher).decrypt(cursor.getString(cursor.getColumnIndex("Json")));
                String time = cursor.getString(cursor.getColumnIndex("time"));

                campaign = new Campaign(pushId, json);
            }
            cursor.close();
        } catch (Exception wve) {
            wve.printStackTrace();
            RequestUrls.logError(wve, r.builderOf("Error while fetching the campaign "), context);
        }
        return campaign;
    }

    /**
     * Returns the earliest queue entry whose time has come and whose end_time has not, whatever
     * its download, appdepend and idle values. LIMIT 1 means the list holds at most one campaign;
     * null when none qualify.
     */
    public ArrayList<Campaign> getNextQueuedCampaign() {
        String currentTime = String.valueOf(System.currentTimeMillis() / 1000);
        ArrayList<Campaign> list = null;
        try {
            String selectQuery = "SELECT * FROM CAMPAIGN_QUEUE where time <='" + currentTime + "' and end_time >'" + currentTime + "'" +
                    " ORDER BY time ASC LIMIT 1";
            Cursor cursor = database.rawQuery(selectQuery, null);

            if (cursor == null) {
                a_2.log("getQUEUE return empty");
                return null;
            }

            // looping through all rows and adding to list
            if (cursor.moveToFirst()) {
                int nItems = cursor.getCount();
                list = new ArrayList<>(nItems);
                do {
                    int download = cursor.getInt(cursor.getColumnIndex("download"));
                    String pushId = ((StringCipherImpl) cipher).decrypt(cursor.getString(cursor.getColumnIndex("Push_Id")));
                    String json = ((StringCipherImpl) cipher).decrypt(cursor.getString(cursor.getColumnIndex("Json")));
                    String time = cursor.getString(cursor.getColumnIndex("time"));
                    list.add(new Campaign(pushId, json));
                } while (cursor.moveToNext());
            }
            cursor.close();

        } catch (Exception wve) {
            wve.printStackTrace();
        }
        return list;
    }

    /**
     * Returns up to five entries still waiting for download (download 0) whose down_time has
     * passed and end_time has not, earliest time first. markDownloading sets download to 1, which
     * takes an entry off this list and makes it selectable by getDisplayCampaign.
     */
    public ArrayList<Campaign> getDownloadQueue() {
        String currentTime = String.valueOf(System.currentTimeMillis() / 1000);
        ArrayList<Campaign> list = null;
        try {
            String selectQuery = "SELECT * FROM CAMPAIGN_QUEUE where download == 0 and down_time <='" + currentTime + "' and end_time >'" + currentTime + "'" +
                    " ORDER BY time ASC LIMIT 5";
            Cursor cursor = database.rawQuery(selectQuery, null);

            if (cursor == null) {
                a_2.log("getDownloadQUEUE return empty");
                return null;
            }

            // looping through all rows and adding to list
            if (cursor.moveToFirst()) {
                int nItems = cursor.getCount();
                list = new ArrayList<>(nItems);
                do {
                    String pushId = ((StringCipherImpl) cipher).decrypt(cursor.getString(cursor.getColumnIndex("Push_Id")));
                    String json = ((StringCipherImpl) cipher).decrypt(cursor.getString(cursor.getColumnIndex("Json")));
                    String time = cursor.getString(cursor.getColumnIndex("time"));
                    list.add(new Campaign(pushId, json));
                } while (cursor.moveToNext());
            }
            cursor.close();

        } catch (Exception wve) {
            wve.printStackTrace();
        }
        return list;
    }

    /**
     * Counts CAMPAIGN rows the same way getPushCacheCount counts PushCache: 0 for an empty table
     * or on error.
     */
    public int getCampaignCount() {
        int size = 0;
        try {
            // Select All Query
            String selectQuery = "SELECT * FROM CAMPAIGN";
            Cursor cursor = database.rawQuery(selectQuery, null);
            if (cursor == null) {
                return 0;
            }
            if (cursor.moveToFirst()) {
                size = cursor.getCount();
            }
            cursor.close();
        } catch (Exception wve) {
            wve.printStackTrace();
        }
        return size;
    }

    /**
     * Returns every cached push that is due, not expired, has Status 1 or 2, and matches the idle
     * flag or has idle 0. Rows still at the insert status of 0 are never returned. Unlike the
     * queue queries, there is no ORDER BY or LIMIT. Returns null when none match.
     */
    public ArrayList<PendingCampaign> getDisplayPushes(boolean isIdle) {
        ArrayList<PendingCampaign> pendingCampaigns = null;
        try {
            String currentTime = String.valueOf(System.currentTimeMillis() / 1000);
            String selectQuery = "SELECT * FROM PushCache where time <='" + currentTime + "' and end_time >'" + currentTime + "' and (Status='1' or Status='2')" +
                    (" and (idle == " + (isIdle ? 1 : 0) + " OR idle == 0)");
            Cursor cursor = database.rawQuery(selectQuery, null);
            if (cursor == null) {
                return null;
            }
            // looping through all rows and adding to list
            if (cursor.moveToFirst()) {
                int nItems = cursor.getCount();
                pendingCampaigns = new ArrayList<>(nItems);
                do {
                    String pushId = ((StringCipherImpl) cipher).decrypt(cursor.getString(cursor.getColumnIndex("Push_Id")));
                    String json = ((StringCipherImpl) cipher).decrypt(cursor.getString(cursor.getColumnIndex("Json")));
                    String type = cursor.getString(cursor.getColumnIndex("TYPE"));
                    String status = cursor.getString(cursor.getColumnIndex("Status"));
                    String pushTime = cursor.getString(cursor.getColumnIndex("time"));
                    int isdouble = cursor.getInt(cursor.getColumnIndex("isdouble"));
                    pendingCampaigns.add(new PendingCampaign(pushId, json));
                } while (cursor.moveToNext());
            }
            cursor.close();
        } catch (Exception wve) {
            wve.printStackTrace();
        }
        return pendingCampaigns;
    }

    /**
     * Maps a push id to its Shortcut row _id for updateShortcutStatus, or an empty string when
     * absent.
     */
    public String getShortcutId(String pushId) {
        try {
            String selectQuery = "SELECT _id FROM Shortcut where Push_Id=?";
            Cursor cursor = database.rawQuery(selectQuery, new String[]{((StringCipherImpl) cipher).encrypt(pushId)});
            if (cursor == null) {
                return "";
            }
            if (cursor.moveToFirst()) {
                String id = cursor.getString(cursor.getColumnIndex("_id"));
                cursor.close();
                return id;
            }
            cursor.close();
        } catch (Exception wve) {
            wve.printStackTrace();
        }
        return "";
    }

    /**
     * Returns the plain Status text of the shortcut, which is 1 after insertShortcut unless
     * updateShortcutStatus changed it; an empty string when there is no shortcut.
     */
    public String getShortcutStatus(String pushId) {
        String status = "";
        try {
            String selectQuery = "SELECT Status FROM Shortcut where Push_Id=?";
            Cursor cursor = database.rawQuery(selectQuery, new String[]{((StringCipherImpl) cipher).encrypt(pushId)});
            if (cursor == null) {
                return "";
            }
            if (cursor.moveToFirst()) {
                status = cursor.getString(cursor.getColumnIndex("Status"));
            }
            cursor.close();
        } catch (Exception wve) {
            wve.printStackTrace();
        }
        return status;
    }

    /**
     * Maps a push id to its CAMPAIGN row _id; an empty string means the campaign is not recorded
     * or the lookup failed.
     */
    public String getCampaignId(String pushId) {
        try {
            pushId = ((StringCipherImpl) cipher).encrypt(pushId);
            String selectQuery = "SELECT _id FROM CAMPAIGN where Push_Id=?";
            Cursor cursor = database.rawQuery(selectQuery, new String[]{pushId});
            if (cursor == null) {
                return "";
            }
            if (cursor.moveToFirst()) {
                String id = cursor.getString(cursor.getColumnIndex("_id"));
                cursor.close();
                return id;
            }
            cursor.close();
        } catch (Exception wve) {
            wve.printStackTrace();
        }
        return "";
    }

    /**
     * Returns the end_time stored for the campaign, or "0" when it is not recorded or the lookup
     * fails; Push_Id is UNIQUE here, so the loop sees at most one row.
     */
    public String getCampaignEndTime(String pushId) {
        String time = "0";
        try {
            pushId = ((StringCipherImpl) cipher).encrypt(pushId);
            String selectQuery = "SELECT * FROM CAMPAIGN where Push_Id =?";
            Cursor cursor = database.rawQuery(selectQuery, new String[]{pushId});
            if (cursor == null) {
                return "0";
            }
            // the last matching row wins
            if (cursor.moveToFirst()) {
                do {
                    time = cursor.getString(cursor.getColumnIndex("end_time"));
                } while (cursor.moveToNext());
            }
            cursor.close();
        } catch (Exception wve) {
            wve.printStackTrace();
        }
        return time;
    }

    /**
     * Maps a push id to its CAMPAIGN_QUEUE row _id for removeQueueItem and
     * deleteExhaustedQueueItem, or an empty string when absent.
     */
    public final String getQueueId(String pushId) {
        String id = "";
        try {
            String selectQuery = "SELECT _id FROM CAMPAIGN_QUEUE where Push_Id=?";
            Cursor cursor = database.rawQuery(selectQuery, new String[]{((StringCipherImpl) cipher).encrypt(pushId)});
            if (cursor == null) {
                return "";
            }
            if (cursor.moveToFirst()) {
                id = cursor.getString(cursor.getColumnIndex("_id"));
                cursor.close();
                return id;
            }
            cursor.close();
        } catch (Exception wve) {
            wve.printStackTrace();
        }
        return "";
    }

    /**
     * Returns the decrypted push id of the earliest App_Map row for the package whose time has
     * arrived. Expired rows are filtered only by clearExpiredAppMap, not here. Returns an empty
     * string when none match.
     */
    public String getAppPushId(String pkg) {
        try {
            String currentTime = String.valueOf(System.currentTimeMillis() / 1000);
            String selectQuery = "SELECT Push_Id FROM App_Map where time <='" + currentTime + "'" + " and Package=? "
                    + " ORDER BY time ASC LIMIT 1";
            Cursor cursor = database.rawQuery(selectQuery, new String[]{((StringCipherImpl) cipher).encrypt(pkg)});
            if (cursor == null) {
                return "";
            }
            if (cursor.moveToFirst()) {
                String id = ((StringCipherImpl) cipher).decrypt(cursor.getString(cursor.getColumnIndex("Push_Id")));
                cursor.close();
                return id;
            }
            cursor.close();
        } catch (Exception wve) {
            wve.printStackTrace();
        }
        return "";
    }

    /**
     * Returns the queue entry for the push id whatever its time, end_time or download state; null
     * when absent.
     */
    public Campaign getQueueItem(String pushId) {
        String currentTime = String.valueOf(System.currentTimeMillis() / 1000);
        Campaign campaign = null;
        try {
            String selectQuery = "SELECT * FROM CAMPAIGN_QUEUE where Push_Id ==?";
            Cursor cursor = database.rawQuery(selectQuery, new String[]{((StringCipherImpl) cipher).encrypt(pushId)});
            if (cursor == null) {
                a_2.log("getQUEUE return empty");
                return null;
            }
            if (cursor.moveToFirst()) {
                int download = cursor.getInt(cursor.getColumnIndex("download"));
                String pId = ((StringCipherImpl) cipher).decrypt(cursor.getString(cursor.getColumnIndex("Push_Id")));
                String json = ((StringCipherImpl) cipher).decrypt(cursor.getString(cursor.getColumnIndex("Json")));
                String time = cursor.getString(cursor.getColumnIndex("time"));
                campaign = new Campaign(pId, json);
            }
            cursor.close();
        } catch (Exception wve) {
            wve.printStackTrace();
        }
        return campaign;
    }

    /**
     * Resolves the queue _id and then deletes that row; nothing happens when the push id is not
     * queued.
     */
    public void removeQueueItem(String pushId) {
        try {
            String id = getQueueId(pushId);
            if (!TextUtils.isEmpty(id)) {
                // Define 'where' part of query.
                String selection = "_id = ?";
                // Specify arguments in placeholder order.
                String[] selectionArgs = {String.valueOf(id)};
                // Issue SQL statement.
                int i = database.delete("CAMPAIGN_QUEUE", selection, selectionArgs);
                a_2.log("CAMPAIGN QUEUE cleaned" + id
                        + " result : " + i);
                DebugLogger.log(context, "Robin CAMPAIGN QUEUE cleaned" + id
                        + " result : " + i);
            }
        } catch (Exception wve) {
            wve.printStackTrace();
        }
    }

    /**
     * Sets download to 1 for the queue entry with this push id, which drops it from
     * getDownloadQueue and lets getDisplayCampaign select it.
     */
    public void markDownloading(String id) {
        try {
            // Issue SQL statement.
            database.execSQL("UPDATE CAMPAIGN_QUEUE SET download = 1 "
                    + "WHERE Push_Id = ?", new Object[]{((StringCipherImpl) cipher).encrypt(id)});
            a_2.log("Update current download - " + id);
        } catch (Exception wve) {
            wve.printStackTrace();
        }
    }

    /**
     * Moves the entry's next display time to now plus its gap. SQLite converts the quoted seconds
     * to a number for the addition: now 1000 and gap 1800 give time 2800, so the time-gated queue
     * queries skip the entry for 1800 seconds. The encrypted id is bound twice, once for the
     * subquery and once for the WHERE.
     */
    public void updateQueueTime(String id) {
        try {
            String encryptedId = ((StringCipherImpl) cipher).encrypt(id);
            String time = String.valueOf(System.currentTimeMillis() / 1000);
            // Issue SQL statement.
            database.execSQL("UPDATE CAMPAIGN_QUEUE SET time = '" + time + "'" +
                    "+(SELECT max(gap) from " + "CAMPAIGN_QUEUE where Push_Id = ?)  " +
                    "WHERE Push_Id = ?", new Object[]{encryptedId, encryptedId});
            a_2.log("Update campaign queue count and time - " + id);
        } catch (Exception wve) {
            wve.printStackTrace();
        }
    }

    /**
     * Lowers the entry's count by one, starting from the largest count for that push id. Push_Id
     * is UNIQUE in CAMPAIGN_QUEUE, so that is the entry's own count, and 3 becomes 2. Counts can
     * reach 0 or below, which deleteExhaustedQueueItem treats as used up.
     */
    public void decrementQueueCount(String id) {
        try {
            String encryptedId = ((StringCipherImpl) cipher).encrypt(id);
            String time = String.valueOf(System.currentTimeMillis() / 1000);
            // Issue SQL statement.
            database.execSQL("UPDATE CAMPAIGN_QUEUE" + " SET count = " +
                    "(SELECT max(count)-1 from CAMPAIGN_QUEUE where Push_Id=?"
                    + ") WHERE Push_Id = ?", new Object[]{encryptedId, encryptedId});
            a_2.log("Update campaign queue count and time - " + id);
        } catch (Exception wve) {
            wve.printStackTrace();
        }
    }

    /**
     * Does for App_Map what updateQueueTime does for the queue: every row of the push gets now
     * plus the largest gap among those rows. Gaps of 600 and 1800 at now 1000 set both rows to
     * 2800, which holds them back from getAppPushId until then.
     */
    public void updateMapTime(String id) {
        try {
            String encryptedId = ((StringCipherImpl) cipher).encrypt(id);
            String time = String.valueOf(System.currentTimeMillis() / 1000);
            // Issue SQL statement.
            database.execSQL("UPDATE App_Map SET time = '" + time + "'" +
                    "+(SELECT max(gap) from " + "App_Map where Push_Id = ?) " +
                    "WHERE Push_Id = ?", new Object[]{encryptedId, encryptedId});
            a_2.log("Update map count and time  - " + id);
        } catch (Exception wve) {
            wve.printStackTrace();
        }
    }

    /**
     * Sets every App_Map row of the push to the largest count among them minus one, so rows with
     * counts 3 and 5 both become 4; deleteExhaustedAppMap later removes rows at zero or below.
     */
    public void decrementMapCount(String id) {
        try {
            String encryptedId = ((StringCipherImpl) cipher).encrypt(id);
            String time = String.valueOf(System.currentTimeMillis() / 1000);
            // Issue SQL statement.
            database.execSQL("UPDATE App_Map" + " SET count = " +
                    "(SELECT max(count)-1 from App_Map where Push_Id=?"
                    + ") WHERE Push_Id = ?", new Object[]{encryptedId, encryptedId});
            a_2.log("Update map count and time  - " + id);
        } catch (Exception wve) {
            wve.printStackTrace();
        }
    }

    /**
     * Resolves the queue _id and deletes that row only if its count is zero or less. Returns 1
     * when it was deleted, and 0 when it was not or on error.
     */
    public int deleteExhaustedQueueItem(String id) {
        int i = 0;
        try {
            id = getQueueId(id);
            if (!TextUtils.isEmpty(id)) {
                // Define 'where' part of query.
                String selection = "_id = ?" + " AND " + "count <= 0";
                // Specify arguments in placeholder order.
                String[] selectionArgs = {String.valueOf(id)};
                // Issue SQL statement.
                i = database.delete("CAMPAIGN_QUEUE", selection, selectionArgs);
                a_2.log("CAMPAIGN QUEUE cleaned" + id
                        + " result : " + i);
            }
        } catch (Exception wve) {
            wve.printStackTrace();
        }
        return i;
    }


    /**
     * Deletes the App_Map rows of a push only when CAMPAIGN_QUEUE holds no entry for it; while the
     * push is still queued the subquery counts at least 1 and nothing is removed.
     */
    public void removeOrphanAppMap(String pushId) {
        try {
            pushId = ((StringCipherImpl) cipher).encrypt(pushId);
            // Issue SQL
            database.execSQL("delete from App_Map where Push_Id = ? " +
                    "and (SELECT count(Push_Id) from CAMPAIGN_QUEUE where Push_Id = ?) == 0", new Object[]{pushId, pushId});
            a_2.log("App_Map removeNotExistCampaign cleaned");
        } catch (Exception wve) {
            wve.printStackTrace();
        }
    }

    /**
     * Reference-counted open: the first caller, or any caller that finds database null, fetches
     * the writable database from the helper, which may run onCreate or onUpgrade. If that fetch
     * fails, the previous reference is returned, possibly null. Each call should be paired with
     * one closeDatabase.
     */
    public SQLiteDatabase openDatabase() {
        try {
            synchronized (lock) {
                // guard against a negative open count
                if (openCount < 0) {
                    openCount = 0;
                }
                // For example, three callers open in turn: only the first, at count 1, fetches the
                // database, and the others reuse it at counts 2 and 3.
                if (++openCount == 1 || database == null) {
                    try {
                        database = helper.getWritableDatabase();
                    } catch (Exception e) {
                        String s = e.getMessage();
                    } //if fail to get database, keep the old instance
                }
            }
        } catch (Exception wve) {
            wve.printStackTrace();
        }
        return database;
    }

    /**
     * Decrements the shared count and closes the database only when the count reaches zero, so an
     * open held by another caller keeps it usable. A close without a matching open drives the
     * count negative, and openDatabase then resets it to 0.
     */
    public void closeDatabase() {
        try {
            synchronized (lock) {
                if (--openCount == 0 && database != null) {
                    try {
                        database.close();
                    } catch (Exception e) {
                        String s = e.getMessage();
                    }
                }
            }
        } catch (Exception wve) {
            wve.printStackTrace();
        }
    }

    /**
     * Owns the schema of the Cache file at version 5: onCreate builds all tables for a new file,
     * and onUpgrade adds columns to files created at older versions.
     */
    public static class PushDatabaseHelper extends SQLiteOpenHelper {

        public PushDatabaseHelper(Context context) {
            // Passing version 5 makes SQLiteOpenHelper call onCreate for a new file, or onUpgrade
            // with the stored version when that is lower.
            super(context, "Cache", null, 5);
        }

        /**
         * Creates the nine tables. Each statement uses if not exists, but they share one try, so a
         * failure stops the remaining statements.
         */
        @Override
        public void onCreate(SQLiteDatabase db) {
            try {
                String createtable = "create table if not exists PushCache"
                        + "(_id integer primary key autoincrement,"
                        + "Push_Id text UNIQUE,"
                        + "Json text,"
                        + "TYPE text,"
                        + "Status text,"
                        + "time text,"
                        + "end_time text,"
                        + "isdouble integer,"
                        + "isdone integer,"
                        + "idle integer"
                        + ");";
                db.execSQL(createtable);

                createtable = "create table if not exists Lang"
                        + "(_id integer primary key autoincrement,"
                        + "Push_Id text UNIQUE,"
                        + "Json text,"
                        + "time text"
                        + ");";
                db.execSQL(createtable);

                createtable = "create table if not exists AppListener"
                        + "(_id integer primary key autoincrement,"
                        + "package_name text UNIQUE,"
                        + "Push_Id text,"
                        + "Json text,"
                        + "title text,"
                        + "time text,"
                        + "end_time text"
                        + ");";
                db.execSQL(createtable);

                createtable = "create table if not exists Shortcut"
                        + "(_id integer primary key autoincrement,"
                        + "Push_Id text UNIQUE,"
                        + "title text,"
                        + "Status text,"
                        + "time text,"
                        + "end_time text"
                        + ");";
                db.execSQL(createtable);

                createtable = "create table if not exists CAMPAIGN"
                        + "(_id integer primary key autoincrement,"
                        + "Push_Id text UNIQUE,"
                        + "end_time text"
                        + ");";
                db.execSQL(createtable);

                // The defaults make rows written without these columns non-idle, with zero count,
                // an 1800-second gap and no app dependency.
                createtable = "create table if not exists CAMPAIGN_QUEUE"
                        + "(_id integer primary key autoincrement,"
                        + "Push_Id text UNIQUE,"
                        + "Json text,"
                        + "time text,"
                        + "end_time text,"
                        + "down_time text,"
                        + "download integer,"
                        + "idle integer default 0,"
                        + "count integer default 0,"
                        + "gap integer default 1800,"
                        + "appdepend integer default 0"
                        + ");";
                db.execSQL(createtable);


                // path, not Push_Id, is the unique key here, so one push may own several files.
                createtable = "create table if not exists FILE_MASTER"
                        + "(_id integer primary key autoincrement,"
                        + "Push_Id text,"
                        + "end_time text,"
                        + "path text UNIQUE,"
                        + "isCurrent integer,"
                        + "ktime text"
                        + ");";
                db.execSQL(createtable);

                createtable = "create table if not exists Notification"
                        + "(_id integer primary key autoincrement,"
                        + "Push_Id text UNIQUE,"
                        + "end_time text"
                        + ");";
                db.execSQL(createtable);

                // No column is unique, so insertAppMap can add several rows per push and per
                // package.
                createtable = "create table if not exists App_Map"
                        + "(_id integer primary key autoincrement,"
                        + "Push_Id text,"
                        + "Package text,"
                        + "time text,"
                        + "end_time text,"
                        + "count integer default 0,"
                        + "gap integer default 1800"
                        + ");";
                db.execSQL(createtable);
            } catch (SQLException sex) {
                sex.printStackTrace();
            }
        }

        /**
         * Adds the columns that older schemas lack. Files at version 3 or below get idle, ktime,
         * count, gap, appdepend and PushCache.end_time; version 4 gets only count, gap, appdepend
         * and PushCache.end_time. All statements share one try, so if an ALTER fails, for example
         * because the column already exists, the rest of that branch is skipped.
         */
        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            try {
                if (newVersion > oldVersion) {
                    if (oldVersion <= 3) {
                        db.execSQL("ALTER TABLE" + " CAMPAIGN_QUEUE" + " ADD COLUMN " + "idle" + " integer default 0");
                        db.execSQL("ALTER TABLE" + " PushCache" + " ADD COLUMN " + "idle" + " integer default 0");
                        // Existing FILE_MASTER rows get ktime '0', which is earlier than any
                        // current time, so their expiry then depends on end_time alone.
                        db.execSQL("ALTER TABLE" + " FILE_MASTER" + " ADD COLUMN " + "ktime" + " text default '0'");
                        db.execSQL("ALTER TABLE" + " CAMPAIGN_QUEUE" + " ADD COLUMN " + "count" + " integer default 0");
                        db.execSQL("ALTER TABLE" + " CAMPAIGN_QUEUE" + " ADD COLUMN " + "gap" + " integer default 1800");
                        db.execSQL("ALTER TABLE" + " CAMPAIGN_QUEUE" + " ADD COLUMN " + "appdepend" + " integer default 0");
                        db.execSQL("ALTER TABLE" + " PushCache" + " ADD COLUMN " + "end_time" + " text");
                    } else {
                        db.execSQL("ALTER TABLE" + " CAMPAIGN_QUEUE" + " ADD COLUMN " + "count" + " integer default 0");
                        db.execSQL("ALTER TABLE" + " CAMPAIGN_QUEUE" + " ADD COLUMN " + "gap" + " integer default 1800");
                        db.execSQL("ALTER TABLE" + " CAMPAIGN_QUEUE" + " ADD COLUMN " + "appdepend" + " integer default 0");
                        db.execSQL("ALTER TABLE" + " PushCache" + " ADD COLUMN " + "end_time" + " text");
                    }
                }
            } catch (SQLException sex) {
                sex.printStackTrace();
            }
        }
    }
}
