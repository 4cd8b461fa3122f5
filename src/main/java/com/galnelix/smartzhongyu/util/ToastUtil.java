/*
 * Small UI helpers: a short toast, a check of which activity is on top, and the reaction to an
 * ended login.
 */
package com.galnelix.smartzhongyu.util;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.widget.Toast;

import com.galnelix.smartzhongyu.service.HideService;
import com.galnelix.smartzhongyu.v2.R;

import java.util.List;

public class ToastUtil {

    public static void showToast(Context context, int resId) {
        Toast.makeText(context, resId, Toast.LENGTH_SHORT).show();
    }

    public static boolean isActivityOnTop(Context context, String className) {
        List<ActivityManager.RunningTaskInfo> tasks = ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).getRunningTasks(1);
        // Only the top task is requested; an empty list gives false instead of an error.
        return !tasks.isEmpty() && tasks.get(0).topActivity.getClassName().equals(className);
    }

    // The server says the login has ended: it is forgotten and the screen closes.
    public static void handleLogout(Context context) {
        // The login is cleared before finish, so screens reached afterwards see no token or
        // userId. context must be an Activity, or the cast below throws.
        HideService.token = null;
        HideService.userId = null;
        showToast(context, R.string.logout);
        ((Activity) context).finish();
    }
}
