/*
 * Keeps one users row per loginName in a lazily created singleton with its own DBHelper. saveUser
 * writes with replace, so a second save for the same loginName overwrites the first.
 * getCurrentUser finds a row by the id held in HideService.userId.
 */
package com.galnelix.smartzhongyu.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.galnelix.smartzhongyu.service.HideService;

/**
 * The stored users, one row a loginName.
 */
public class UserDao {
    private static UserDao instance;
    private final DBHelper helper;

    private UserDao(Context context) {
        this.helper = new DBHelper(context);
    }

    public static synchronized UserDao getInstance(Context context) {
        if (instance == null) {
            // The application context is kept instead of the caller's, so the singleton never
            // holds on to an Activity.
            instance = new UserDao(context.getApplicationContext());
        }
        return instance;
    }

    public void saveUser(String loginName, UserInfo userInfo) {
        ContentValues values = new ContentValues();
        values.put("loginName", loginName);
        values.put("id", userInfo.getId());
        values.put("userName", userInfo.getUserName());
        this.helper.getWritableDatabase().replace("users", null, values);
    }

    // the stored user whose id is HideService.userId, or null
    public UserInfo getCurrentUser() {
        Cursor cursor = this.helper.getReadableDatabase().rawQuery("SELECT id, loginName, userName FROM users WHERE id = ?",
                new String[]{String.valueOf(HideService.userId)});
        UserInfo userInfo = null;
        // Only the first matching row is read; if several loginNames were saved with the same id,
        // whichever row the query returns first wins.
        if (cursor.moveToFirst()) {
            userInfo = new UserInfo();
            userInfo.setId(cursor.getString(0));
            userInfo.setLoginName(cursor.getString(1));
            userInfo.setUserName(cursor.getString(2));
        }
        cursor.close();
        return userInfo;
    }
}
