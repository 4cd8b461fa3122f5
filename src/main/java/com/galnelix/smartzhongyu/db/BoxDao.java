/*
 * Reads and writes the boxes table through its own DBHelper. insert writes every column, but
 * update sends only the server's fields, so a box's stored alarm counters survive each refresh of
 * its server data. getAll rebuilds BoxInfo objects from all ten columns and leaves every other
 * BoxInfo field unset.
 */
package com.galnelix.smartzhongyu.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import java.util.ArrayList;
import java.util.List;

/**
 * The stored boxes, keyed by boxNum. The alarm counters are written only when a box is inserted.
 */
public class BoxDao {
    private final DBHelper helper;

    public BoxDao(Context context) {
        this.helper = new DBHelper(context);
    }

    public List<BoxInfo> getAll() {
        List<BoxInfo> list = new ArrayList();
        // Rows come back in no set order, since the query has no ORDER BY; an empty table yields
        // an empty list.
        Cursor cursor = this.helper.getReadableDatabase().rawQuery("SELECT boxNum, boxId, boxName, statusInfo, boxType, endTime,"
                + " doorCount, shakeCount, networkCount, powerCount FROM boxes", null);
        while (cursor.moveToNext()) {
            BoxInfo box = new BoxInfo();
            box.setBoxNum(cursor.getString(0));
            box.setBoxId(cursor.getString(1));
            box.setBoxName(cursor.getString(2));
            box.setStatusInfo(cursor.getString(3));
            box.setBoxType(cursor.getInt(4));
            box.setEndTime(cursor.getString(5));
            box.setDoorCount(cursor.getInt(6));
            box.setShakeCount(cursor.getInt(7));
            box.setNetworkCount(cursor.getInt(8));
            box.setPowerCount(cursor.getInt(9));
            list.add(box);
        }
        cursor.close();
        return list;
    }

    public void insert(BoxInfo box) {
        ContentValues values = serverValues(box);
        values.put("doorCount", box.getDoorCount());
        values.put("shakeCount", box.getShakeCount());
        values.put("networkCount", box.getNetworkCount());
        values.put("powerCount", box.getPowerCount());
        // boxNum is the primary key, so inserting a boxNum already stored makes
        // SQLiteDatabase.insert fail and return -1 without throwing, and the existing row,
        // counters included, stays as it was.
        this.helper.getWritableDatabase().insert("boxes", null, values);
    }

    public void update(String boxNum, BoxInfo box) {
        // The row is found by the boxNum argument, but the values carry box.getBoxNum(). So
        // update("A1", a box whose boxNum is "B2") turns row A1 into row B2.
        this.helper.getWritableDatabase().update("boxes", serverValues(box), "boxNum = ?", new String[]{boxNum});
    }

    public void delete(String boxNum) {
        this.helper.getWritableDatabase().delete("boxes", "boxNum = ?", new String[]{boxNum});
    }

    public void deleteAll() {
        this.helper.getWritableDatabase().delete("boxes", null, null);
    }

    // the fields the server sends; the counters are left out
    private ContentValues serverValues(BoxInfo box) {
        ContentValues values = new ContentValues();
        values.put("boxNum", box.getBoxNum());
        values.put("boxId", box.getBoxId());
        values.put("boxName", box.getBoxName());
        values.put("statusInfo", box.getStatusInfo());
        values.put("boxType", box.getBoxType());
        values.put("endTime", box.getEndTime());
        return values;
    }
}
