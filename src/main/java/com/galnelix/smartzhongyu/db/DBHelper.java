/*
 * Creates both tables the first time the database file is opened.
 */
package com.galnelix.smartzhongyu.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The app's one database: the stored users and the boxes of the device list.
 */
class DBHelper extends SQLiteOpenHelper {

    DBHelper(Context context) {
        super(context, "smartzhongyu.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE users (loginName TEXT PRIMARY KEY, id TEXT, userName TEXT)");
        // boxNum is the key BoxDao matches on for update and delete, and it is the only
        // constraint; every other column accepts null.
        db.execSQL("CREATE TABLE boxes (boxNum TEXT PRIMARY KEY, boxId TEXT, boxName TEXT, statusInfo TEXT, boxType INTEGER, endTime TEXT,"
                + " doorCount INTEGER, shakeCount INTEGER, networkCount INTEGER, powerCount INTEGER)");
    }

    /**
     * The version stays at 1 and this does nothing, so a table changed in onCreate reaches only
     * installs that have no database file yet.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
