/*
 * Runs one sync request off the main thread. It sends HideService.userId and the saved auto-login
 * password, and the reply goes to ChooseDevice.handler.
 */
package com.galnelix.smartzhongyu.v2;

import com.galnelix.smartzhongyu.service.HideService;
import com.galnelix.smartzhongyu.util.LoginUtil;
import com.galnelix.smartzhongyu.util.ServerApi;

class ChooseDeviceSyncThread extends Thread {
    final ChooseDevice activity;

    ChooseDeviceSyncThread(ChooseDevice activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        String autoLoginPwd = LoginUtil.getAutoLoginPwd();
        ServerApi.requestSync(HideService.userId, autoLoginPwd, ChooseDevice.handler);
    }
}
