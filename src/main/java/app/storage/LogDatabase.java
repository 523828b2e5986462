/*
 * Keeps campaign event logs, location points and point reports in a local SQLite database.
 * Identifiers, coordinates and JSON go through a StringCipher before they are written and are
 * decrypted when read, while time columns stay plain so SQL can filter on them. One shared
 * instance comes from getInstance, and callers bracket their work with openDatabase and close,
 * which reference-count a single writable handle. Every query method uses the database field
 * directly, so it must run between those calls. Times are seconds since the epoch, stored and
 * compared as text, so they sort numerically only when both values have the same number of digits.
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

import crypto.StringCipher;

import java.util.ArrayList;
import java.util.Collections;

import model.LogEvent;
import model.PendingReport;
import model.PoiRecord;

import app.util.DebugLogger;

public class LogDatabase {
    /**
     * Lazily created by getInstance and kept for the life of the process; the Context passed on
     * the first call is the one kept.
     */
    public static LogDatabase instance;

    // Shared database handle, reference counted across callers
    public DatabaseHelper helper;
    public SQLiteDatabase database;
    /**
     * Static while the handle it guards is per instance, so the count is only meaningful through
     * the single shared instance; guarded by lock.
     */
    public static int openCount;
    public final static Object lock = new Object();
    public Context context;
    public StringCipher cipher;

    /**
     * Builds the helper and cipher but opens nothing: the database field stays null until
     * openDatabase runs.
     */
    public LogDatabase(Context ctx) {
        this.context = ctx;
        helper = new DatabaseHelper(context);

        cipher = StoredDataCipher.get(context);
    }

    /**
     * Synchronized so two threads racing on the first call cannot build two instances with
     * separate handles.
     */
    public static synchronized LogDatabase getInstance(Context context) {
        if (instance == null) {
            instance = new LogDatabase(context);
        }
        return instance;
    }

    public static class DatabaseHelper extends SQLiteOpenHelper {

        private static final String DATABASE_NAME = "LOGDB";
        /**
         * Raising this number makes SQLiteOpenHelper call onUpgrade on existing installs instead
         * of onCreate.
         */
        private static final int DATABASE_VERSION = 7;

        public DatabaseHelper(Context context) {
            super(context, DATABASE_NAME, null, DATABASE_VERSION);

        }

        @Override
        public void onCreate(final SQLiteDatabase db) {
            try {

                String LOG_POI = "create table if not exists LOG_POI(_id integer primary key autoincrement,ID text,LAT text,LONGITUDE text,RANGE text,CAMPID text,CELLID text,SHOWTIME text,END_TIME text);";
                // CAMPID is UNIQUE, so the replace in saveLogEvent deletes any existing row for
                // the same encrypted campaign id and inserts a fresh one with a new _id.
                String LOG_EVENT = "create table if not exists LOG_EVENT(_id integer primary key autoincrement,CAMPID text UNIQUE,TIMESTAMP text, ZID text,SHOWTIME text,ACTION_TIME text,END_TIME text,EVENT text,DB text,Json text,idle integer,full_watched integer,full_watched_secs integer);";
                String LOG_ZMQ = "create table if not exists LOG_ZMQ(_id integer primary key autoincrement,TIMESTAMP text, EVENT text);";

                String POINT_REPORT = "create table if not exists POINT_REPORT(_id integer primary key autoincrement,CAMPID text UNIQUE,TIMESTAMP text, point integer,full_watched_secs integer);";

                db.execSQL(LOG_POI);
                db.execSQL(LOG_EVENT);
                db.execSQL(LOG_ZMQ);
                db.execSQL(POINT_REPORT);

            } catch (SQLException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            // Any version step runs the same two statements. Both share one try, so if the ALTER
            // throws, the catch also skips the CREATE.
            if (newVersion > oldVersion) {
                try {
                    db.execSQL("ALTER TABLE LOG_EVENT ADD COLUMN full_watched_secs integer default 0");
                    String POINT_REPORT = "create table if not exists POINT_REPORT(_id integer primary key autoincrement,CAMPID text UNIQUE,TIMESTAMP text, point integer,full_watched_secs integer);";
                    db.execSQL(POINT_REPORT);

                } catch (Exception ignore) {
                    ignore.printStackTrace();
                }
            }

        }

    }

    /**
     * Expects an already encrypted campaign id, as the update methods pass. It returns the row's
     * _id as text, or "" when no row matches or the query fails, and callers use that emptiness to
     * skip their update.
     */
    public final String getCampaignId(String campId) {
        String id = "";
        try {
            String countQuery = "SELECT _id FROM LOG_EVENT where CAMPID=?";
            Cursor cursor = database.rawQuery(countQuery, new String[]{String.valueOf(campId)});

            if (cursor == null)
                return id;

            if (cursor.moveToFirst()) {


                id = cursor.getString(cursor.getColumnIndex("_id"));

                cursor.close();

            } else cursor.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return id;
    }

    /**
     * Returns the decrypted JSON of the oldest logged campaign other than campId that has been
     * shown, has no action time, carries JSON and has not ended. It returns "" when none qualifies
     * or on error.
     */
    public String getNextCampaignJson(String campId, boolean isIdle) {
        String json = "";
        try {


            // An empty id becomes "0" so that encrypt always gets a non-empty value for the
            // exclusion filter.
            if (TextUtils.isEmpty(campId)) {
                campId = "0";
            }
            String timestamp = String.valueOf(System.currentTimeMillis() / 1000);
            // The "0" checks match the placeholders saveLogEvent writes for missing values. The
            // idle clause with isIdle true reads idle == 1 OR idle == 0 and accepts every row;
            // with false it reads idle == 0 OR idle == 0 and accepts only non-idle rows.
            String selectQuery = "SELECT Json FROM LOG_EVENT where CAMPID !=? and SHOWTIME !='0' and ACTION_TIME =='0' and Json !='0' and END_TIME >'" + timestamp + "' and (idle == " + (isIdle ? 1 : 0) + " OR idle ==0) ORDER BY TIMESTAMP ASC LIMIT 1";

            // The exclusion compares ciphertexts, so it only matches when encrypt gives the same
            // output for the same input.
            Cursor cursor = database.rawQuery(selectQuery, new String[]{String.valueOf(cipher.encrypt(campId))});

            if (cursor == null)
                return json;

            if (cursor.moveToFirst()) {
                DebugLogger.log(context, "Not action performed campaign fetched");
                json = cipher.decrypt(cursor.getString(cursor.getColumnIndex("Json")));

            }
            cursor.close();

        } catch (Exception e) {
            e.printStackTrace();
            RequestUrls.logError(e, r.builderOf("Error Not action performed campaign fetched "), context);
        }


        return json;
    }

    /**
     * Pairs with openDatabase. The handle is closed only when the last holder releases it, and the
     * field keeps the closed object, which openDatabase replaces when the count returns to 1.
     */
    public void close() {
        try {
            synchronized (lock) {
                // A close without a matching open drives the count negative; openDatabase resets
                // it to 0 on the next open.
                openCount--;
                if (openCount == 0) {

                    if (database != null) {
                        try {
                            database.close();
                        } catch (Exception ignored) {
                            ignored.getMessage();
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    /**
     * Takes the row _id carried in a PendingReport from getPointReports, so a report is removed
     * once it has been handled.
     */
    public void deletePointReport(int id) {
        try {
            String query = "delete from POINT_REPORT where _id =" + id;
            database.execSQL(query);
            DebugLogger.log(context, "Point Report rows deleted :" + query);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * CAMPID is UNIQUE in POINT_REPORT, so saving again for the same campaign replaces the earlier
     * row. Only the latest point and seconds are kept, with a new timestamp and _id.
     */
    public void savePointReport(String campaignId, int fullWatchedSecs, int point) {
        try {
            ContentValues initialValues = new ContentValues();
            initialValues.put("CAMPID", cipher.encrypt(campaignId));
            initialValues.put("point", point);
            initialValues.put("full_watched_secs", fullWatchedSecs);
            initialValues.put("TIMESTAMP", String.valueOf(System.currentTimeMillis() / 1000));
            database.replace("POINT_REPORT", null, initialValues);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Encrypts the id before lookup because getCampaignId compares against stored ciphertext. If
     * no row exists, nothing is written.
     */
    public void updateEvent(String campaignId, String status) {
        try {

            String id = getCampaignId(cipher.encrypt(campaignId));
            if (!TextUtils.isEmpty(id)) {
                ContentValues args = new ContentValues();
                args.put("EVENT", status);

                database.update("LOG_EVENT", args, "_id = ?", new String[]{String.valueOf(id)});
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Setting ACTION_TIME above "0" takes the row out of getNextCampaignJson and makes it pending
     * for getPendingEvents unless EVENT is '6'.
     */
    public void updateActionTime(String campaignId, String status, String actionTime) {
        try {

            String id = getCampaignId(cipher.encrypt(campaignId));
            if (!TextUtils.isEmpty(id)) {
                ContentValues args = new ContentValues();
                args.put("ACTION_TIME", actionTime);
                args.put("EVENT", status);

                database.update("LOG_EVENT", args, "_id = ?", new String[]{String.valueOf(id)});
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * LOG_POI has no unique column besides _id, so this replace inserts a new row each time. Only
     * SHOWTIME and END_TIME stay plain for the time-window queries.
     */
    public void saveLogPoi(String ID, String CAMPID, String CELLID, String latitude, String longitude, String range, String showTime, String endTime) {
        try {

            ContentValues initialValues = new ContentValues();
            initialValues.put("ID", cipher.encrypt(ID));
            initialValues.put("CAMPID", cipher.encrypt(CAMPID));
            initialValues.put("CELLID", cipher.encrypt(CELLID));
            initialValues.put("LAT", cipher.encrypt(latitude));
            initialValues.put("LONGITUDE", cipher.encrypt(longitude));
            initialValues.put("RANGE", cipher.encrypt(range));
            initialValues.put("SHOWTIME", showTime);
            initialValues.put("END_TIME", endTime);
            database.replace("LOG_POI", null, initialValues);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Missing values are stored as "0" rather than null, because the reading queries compare
     * against '0'. The watched counters and the DB flag always start at 0.
     */
    public void saveLogEvent(String ZID, String CAMPID, String TIMESTAMP, String SHOWTIME, String ACTION_TIME, String END_TIME, String EVENT, String json, boolean idle) {
        try {


            ContentValues initialValues = new ContentValues();
            initialValues.put("CAMPID", cipher.encrypt(CAMPID));
            initialValues.put("EVENT", EVENT);
            initialValues.put("ZID", cipher.encrypt(ZID));
            initialValues.put("END_TIME", END_TIME);
            // An empty JSON is stored as the plain marker "0" without encryption, which the Json
            // != '0' filter in getNextCampaignJson relies on.
            if (!TextUtils.isEmpty(json)) {
                initialValues.put("Json", cipher.encrypt(json));
            } else {
                initialValues.put("Json", "0");
            }
            initialValues.put("idle", idle ? 1 : 0);
            initialValues.put("full_watched", 0);
            initialValues.put("full_watched_secs", 0);
            if (!TextUtils.isEmpty(SHOWTIME)) {
                initialValues.put("SHOWTIME", SHOWTIME);
            } else {
                initialValues.put("SHOWTIME", "0");
            }
            if (!TextUtils.isEmpty(ACTION_TIME)) {
                initialValues.put("ACTION_TIME", ACTION_TIME);
            } else {
                initialValues.put("ACTION_TIME", "0");
            }
            initialValues.put("DB", "0");
            if (!TextUtils.isEmpty(TIMESTAMP)) {
                initialValues.put("TIMESTAMP", TIMESTAMP);
            } else {
                initialValues.put("TIMESTAMP", "0");
            }


            // Because CAMPID is unique, logging a campaign again resets its watched counters and
            // action time to the new values.
            database.replace("LOG_EVENT", null, initialValues);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Uses the same condition as getPendingEvents but only for rows with _id up to maxId. For
     * example, with maxId 40, a row 41 that became pending after the read survives to the next
     * cycle.
     */
    public void deleteLogEvents(int maxId) {
        try {
            String timestamp = String.valueOf(System.currentTimeMillis() / 1000);
            String query = "delete from LOG_EVENT where _id <= " + maxId + " AND _id in(select _id from LOG_EVENT where END_TIME <'" + timestamp + "' OR  (ACTION_TIME >'0' AND EVENT != '6'))";
            database.execSQL(query);
            DebugLogger.log(context, "Report rows deleted :" + query);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Records whether the campaign was fully watched and for how many seconds. These columns are
     * later read back into LogEvent by getPendingEvents.
     */
    public void updateWatched(String mId, int watched, int second) {
        try {

            String id = getCampaignId(cipher.encrypt(mId));
            if (!TextUtils.isEmpty(id)) {
                ContentValues args = new ContentValues();
                args.put("full_watched", watched);
                args.put("full_watched_secs", second);

                database.update("LOG_EVENT", args, "_id = ?", new String[]{String.valueOf(id)});
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Writing a SHOWTIME other than "0" is what lets a row qualify in getNextCampaignJson.
     */
    public void updateShowTime(String mId, String event, String showTime) {
        try {

            String id = getCampaignId(cipher.encrypt(mId));
            if (!TextUtils.isEmpty(id)) {

                ContentValues args = new ContentValues();
                args.put("SHOWTIME", showTime);
                args.put("EVENT", event);
                database.update("LOG_EVENT", args, "_id = ?", new String[]{String.valueOf(id)});
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Not wrapped in try, so a failed query or cipher error propagates to the caller. It returns
     * null both when there are no rows and when the cursor is null.
     */
    public ArrayList<LogEvent> getPendingEvents() {
        String timestamp = String.valueOf(System.currentTimeMillis() / 1000);
        // A row is pending once it has ended, or once it has an action time while EVENT is not
        // '6'. At most 100 rows come back per call, so callers loop and delete with
        // deleteLogEvents.
        String selectQuery = "SELECT * FROM LOG_EVENT where END_TIME <'" + timestamp + "' OR  (ACTION_TIME >'0' AND EVENT != '6') limit 100";
        ArrayList<LogEvent> logEvents = null;
        Cursor cursor = database.rawQuery(selectQuery, null);
        int size;
        if (cursor == null) {
            return null;
        }
        if (cursor.moveToFirst()) {
            size = cursor.getCount();
            logEvents = new ArrayList<>(size);
            do {
                LogEvent activity = null;

                String db = cursor.getString(cursor.getColumnIndex("DB"));
                boolean isSentToDb = TextUtils.equals("1", db);

                int id = cursor.getInt(cursor.getColumnIndex("_id"));
                String ZID = cipher.decrypt(cursor.getString(cursor.getColumnIndex("ZID")));
                String CAMPID = cipher.decrypt(cursor.getString(cursor.getColumnIndex("CAMPID")));
                String EVENT = cursor.getString(cursor.getColumnIndex("EVENT"));
                String TIMESTAMP = cursor.getString(cursor.getColumnIndex("TIMESTAMP"));
                String SHOWTIME = cursor.getString(cursor.getColumnIndex("SHOWTIME"));
                String ACTION_TIME = cursor.getString(cursor.getColumnIndex("ACTION_TIME"));
                int full_watched = cursor.getInt(cursor.getColumnIndex("full_watched"));
                int full_watched_secs = cursor.getInt(cursor.getColumnIndex("full_watched_secs"));

                activity = new LogEvent(id, ZID, CAMPID, EVENT, TIMESTAMP, SHOWTIME, ACTION_TIME, full_watched, full_watched_secs);
                logEvents.add(activity);

            } while (cursor.moveToNext());

        }
        cursor.close();
        return logEvents;
    }

    /**
     * True only if a row exists for the encrypted id; errors and a null cursor both give false.
     */
    public boolean hasCampaign(String campId) {
        try {
            String selectQuery = "SELECT * FROM LOG_EVENT where CAMPID=?";
            Cursor cursor = database.rawQuery(selectQuery, new String[]{String.valueOf(cipher.encrypt(campId))});
            if (cursor == null)
                return false;
            if (cursor.moveToFirst()) {
                cursor.close();
                return true;
            } else cursor.close();

        } catch (Exception e) {
            e.printStackTrace();

        }
        return false;
    }

    /**
     * Returns POIs whose window contains now, SHOWTIME <= now < END_TIME, with encrypted fields
     * decrypted. It returns null when none match.
     */
    public ArrayList<PoiRecord> getActivePois() {
        String timestamp = String.valueOf(System.currentTimeMillis() / 1000);
        String selectQuery = "SELECT * FROM LOG_POI where SHOWTIME <='" + timestamp + "' and END_TIME >'" + timestamp + "' ORDER BY RANGE ASC";
        ArrayList<PoiRecord> pois = null;
        try {

            Cursor cursor = database.rawQuery(selectQuery, null);
            int size;
            if (cursor == null) {
                return null;
            }
            if (cursor.moveToFirst()) {
                size = cursor.getCount();
                pois = new ArrayList<>(size);
                do {
                    int id = cursor.getInt(cursor.getColumnIndex("_id"));
                    String ID = cipher.decrypt(cursor.getString(cursor.getColumnIndex("ID")));
                    String CAMPID = cipher.decrypt(cursor.getString(cursor.getColumnIndex("CAMPID")));
                    String CELLID = cipher.decrypt(cursor.getString(cursor.getColumnIndex("CELLID")));
                    String LAT = cipher.decrypt(cursor.getString(cursor.getColumnIndex("LAT")));
                    String LONGITUDE = cipher.decrypt(cursor.getString(cursor.getColumnIndex("LONGITUDE")));
                    String RANGE = cipher.decrypt(cursor.getString(cursor.getColumnIndex("RANGE")));
                    PoiRecord poi = null;
                    poi = new PoiRecord(id, ID, CAMPID, CELLID, LAT, LONGITUDE, RANGE);
                    pois.add(poi);

                } while (cursor.moveToNext());

            }
            cursor.close();
            // RANGE is stored encrypted, so the query's ORDER BY cannot order it: the POIs are put
            // in ascending range once decrypted.
            if (pois != null) {
                // If any decrypted range is not an integer, parseInt throws, the catch swallows
                // it, and the list is returned unsorted in query order.
                Collections.sort(pois, (a, b) -> Integer.compare(Integer.parseInt(a.range), Integer.parseInt(b.range)));
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return pois;
    }

    /**
     * Returns up to five point reports in no set order, or null when the table is empty. The
     * caller deletes each one by _id so later calls reach the rest.
     */
    public ArrayList<PendingReport> getPointReports() {
        String selectQuery = "SELECT * FROM POINT_REPORT limit 5";
        ArrayList<PendingReport> reports = null;
        int size;
        Cursor cursor = database.rawQuery(selectQuery, null);

        if (cursor == null) {
            return null;
        }
        if (cursor.moveToFirst()) {
            size = cursor.getCount();
            reports = new ArrayList<>(size);
            do {

                int _ID = cursor.getInt(cursor.getColumnIndex("_id"));
                String id = cipher.decrypt(cursor.getString(cursor.getColumnIndex("CAMPID")));

                String TIMESTAMP = cursor.getString(cursor.getColumnIndex("TIMESTAMP"));
                int point = cursor.getInt(cursor.getColumnIndex("point"));
                int secWatched = cursor.getInt(cursor.getColumnIndex("full_watched_secs"));


                PendingReport pendingReport = new PendingReport(_ID, id, point, secWatched);
                reports.add(pendingReport);

            } while (cursor.moveToNext());

        }
        cursor.close();
        return reports;
    }

    /**
     * True when at least one event's END_TIME text sorts below the current seconds, false on error
     * or a null cursor.
     */
    public boolean hasExpiredEvents() {
        boolean has = false;
        try {

            String timestamp = String.valueOf(System.currentTimeMillis() / 1000);

            String selectQuery = "SELECT * FROM LOG_EVENT where END_TIME <'" + timestamp + "'";
            Cursor cursor = database.rawQuery(selectQuery, null);
            if (cursor == null)
                return false;
            has = cursor.moveToFirst();
            cursor.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return has;
    }

    /**
     * Each call must be matched by one close. The first holder opens the handle and later holders
     * share it; for example, open, open, close, close opens once and closes on the last call.
     */
    public SQLiteDatabase openDatabase() {
        try {

            synchronized (lock) {

                if (openCount < 0) {
                    openCount = 0;
                }

                openCount++;

                // The null check also reopens when an earlier getWritableDatabase failed, so a
                // later caller can retry while the count is above 1.
                if (openCount == 1 || database == null) {

                    try {
                        database = helper.getWritableDatabase();
                    } catch (Exception ignored) {
                        ignored.getMessage();
                    }
                }

            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        // May return null if opening failed, since that failure is swallowed above.
        return database;
    }

    /**
     * Drops POIs whose END_TIME is behind the current seconds; rows not yet shown are kept.
     */
    public void deleteExpiredPois() {
        try {
            String timestamp = String.valueOf(System.currentTimeMillis() / 1000);
            database.execSQL("delete from LOG_POI where END_TIME <'" + timestamp + "'");
            a_2.log("LOG_POI cleaned");

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Empties LOG_POI regardless of time windows.
     */
    public void deleteAllPois() {
        try {

            database.execSQL("delete from LOG_POI");

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
