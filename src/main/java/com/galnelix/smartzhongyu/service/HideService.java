/*
 * Holds, in public static fields, the login, the device list, the current box and the skin
 * download state. Screens read and write these directly, so whatever one screen sets is what the
 * next one reads.
 */
package com.galnelix.smartzhongyu.service;

import android.app.Activity;
import android.os.Environment;

import com.galnelix.smartzhongyu.db.BoxInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The state the screens share. Nothing starts it as a service; its statics are all it holds.
 */
public class HideService {
    // set by the login, which precedes ChooseDevice
    public static String token;
    /**
     * Passed to the server calls and to UserDao.getCurrentUser, and set to null together with
     * token by ToastUtil.handleLogout.
     */
    public static String userId;
    // 1 after a good box list reply, 3 when a request cannot reach the server
    public static int networkState = 1;
    public static String hasDisturb = "0";
    public static String lanPush = "";
    public static String updateInfo;
    public static String addFingerFlag;
    public static List<BoxInfo> boxList = new ArrayList();
    public static Map<String, Integer> boxIndexMap = new HashMap();
    public static Map<String, String> boxAdminMap = new HashMap();
    public static Map<String, String> newBoxMap = new HashMap();
    /**
     * The box that ChangeFingerPrintActivity.refresh shows; when it is null, that screen's text is
     * left unchanged.
     */
    public static BoxInfo currentBox;
    // the open ChangeFingerPrintActivity, or null
    public static Activity fingerPrintActivity;
    // the downloaded skins, and the one a download writes
    public static String skinDir = Environment.getExternalStorageDirectory() + "/smartzhongyu/skin";
    public static String skinFileName;
    public static boolean downloading;
    /**
     * ChangeTheme.scanFiles appends one map per zip file, holding the file name under the key
     * "Name".
     */
    public static List<Map<String, String>> zipList = new ArrayList();
}
