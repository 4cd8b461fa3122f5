/*
 * Each click starts a new ChooseDeviceSyncThread, so the sync request runs off the main thread.
 */
package com.galnelix.smartzhongyu.v2;

import android.view.View;

class ChooseDeviceClickListener implements View.OnClickListener {
    final ChooseDevice activity;

    ChooseDeviceClickListener(ChooseDevice activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        new ChooseDeviceSyncThread(this.activity).start();
    }
}
