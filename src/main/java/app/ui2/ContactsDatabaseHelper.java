/*
 * Opens a local SQLite database with a contacts table and a notifications table, and reads and
 * writes contacts by phone number or by type. Lookups return UserContactModel objects built from
 * the name and phone columns only. A schema version change is handled by dropping and recreating
 * both tables.
 */
package app.ui2;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;

import tz.co.vodacom.myvodacomappandroid.models.UserContactModel;

public class ContactsDatabaseHelper extends SQLiteOpenHelper {

    private static final String DATABASE_NAME = "myvodacom.db";

    public ContactsDatabaseHelper(Context context) {
        // Version 3 is compared with the version stored on the device; raising it makes the next
        // open call onUpgrade.
        super(context, DATABASE_NAME, null, 3);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(
                "create table contacts " +
                        "( id integer primary key, name text,phone text,type integer)"
        );
        // New notification rows get status 0 and the current timestamp unless the insert supplies
        // those columns.
        db.execSQL(
                "create table notifications " +
                        "( id integer primary key, title text,message text,data text,type integer, status integer DEFAULT 0,time DATETIME DEFAULT CURRENT_TIMESTAMP ) "
        );
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Both tables are dropped before onCreate runs, so every version change discards all
        // stored contacts and notifications.
        db.execSQL("DROP TABLE IF EXISTS contacts");
        db.execSQL("DROP TABLE IF EXISTS notifications");
        onCreate(db);
    }

    public boolean insertContact(String name, String phone, int type) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put("name", name);
        contentValues.put("phone", phone);
        contentValues.put("type", type);
        long id = db.insert("contacts", null, contentValues);
        return true;
    }

    public UserContactModel getContactByPhone(String phone) {
        SQLiteDatabase db = this.getReadableDatabase();
        // The phone is bound as a parameter; String.valueOf turns a null phone into the text
        // "null", which is then matched literally.
        Cursor res = db.rawQuery("select * from contacts where phone=?", new String[]{String.valueOf(phone)});

        // When several rows share the phone, only the first row the query returns is used; no
        // match returns null.
        if (res.moveToFirst()) {
            UserContactModel contact = new UserContactModel(res.getString(res.getColumnIndex("name")), res.getString(res.getColumnIndex("phone")));
            res.close();
            return contact;
        }

        res.close();
        return null;
    }

    public ArrayList<UserContactModel> getContactsByType(int type) {
        ArrayList<UserContactModel> array_list = new ArrayList<UserContactModel>();

        SQLiteDatabase db = this.getReadableDatabase();
        // The int type is concatenated directly, which needs no quoting; rows come back sorted by
        // id ascending.
        Cursor res = db.rawQuery("select * from contacts where type = " + type + " ORDER BY id ASC", null);
        res.moveToFirst();

        // On an empty result moveToFirst fails and isAfterLast is already true, so the loop never
        // runs and an empty list is returned.
        while (res.isAfterLast() == false) {
            array_list.add(new UserContactModel(res.getString(res.getColumnIndex("name")), res.getString(res.getColumnIndex("phone"))));
            res.moveToNext();
        }

        res.close();
        return array_list;
    }

    public Integer deleteContact(String phone) {
        SQLiteDatabase db = this.getWritableDatabase();
        // Deletes every row with this exact phone and returns how many were removed, 0 when none
        // matched.
        return db.delete("contacts", "phone = ? ", new String[]{phone});

    }

}
