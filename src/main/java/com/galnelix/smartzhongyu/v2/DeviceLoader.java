/*
 * Reads the app's version name once, when constructed, and builds the new-version dialog for
 * ChooseDevice.
 */
package com.galnelix.smartzhongyu.v2;

import android.content.pm.PackageManager;

import com.galnelix.smartzhongyu.util.MyDialog;

/**
 * The app's version, and the dialog that shows a newer version's notes.
 */
class DeviceLoader {
    final ChooseDevice activity;
    String versionName;

    DeviceLoader(ChooseDevice activity) {
        this.activity = activity;
        try {
            this.versionName = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // If the package is not found, versionName stays null.
            e.printStackTrace();
        }
    }

    void showUpdate(String updateInfo) {
        // ChooseDevice.handler is read when the dialog is shown, not at construction, so the
        // dialog uses the handler set by the latest onCreate.
        new MyDialog(this.activity, R.style.MyDialog, this.activity.getString(R.string.new_version), updateInfo,
                this.activity.getString(R.string.confirm), new ChooseDeviceDialogListener(ChooseDevice.handler)).show();
    }
}
