/*
 * Routes taps on the settings list by position. Position 0 resets a per-user preference and opens
 * push messages, 1 to 4 open fixed screens, and 5 starts a version check whose reply goes to
 * ChooseDevice.handler. Any other position does nothing.
 */
package com.galnelix.smartzhongyu.v2;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.galnelix.smartzhongyu.db.UserDao;
import com.galnelix.smartzhongyu.db.UserInfo;
import com.galnelix.smartzhongyu.service.HideService;
import com.galnelix.smartzhongyu.util.MyWaitbar;
import com.galnelix.smartzhongyu.util.ServerApi;

class ChooseDeviceItemClickListener implements AdapterView.OnItemClickListener {
    final ChooseDevice activity;

    ChooseDeviceItemClickListener(ChooseDevice activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        switch (position) {
            case 0:
                UserInfo userInfo = UserDao.getInstance(this.activity).getCurrentUser();
                // The preferences file is named after the current user's userName. skin_file_name
                // is set to 0 with commit, which writes synchronously before the next screen
                // starts.
                this.activity.getSharedPreferences(userInfo.getUserName(), Context.MODE_PRIVATE).edit().putInt("skin_file_name", 0).commit();
                this.activity.settingsList.setAdapter(ChooseDevice.menuAdapter);
                this.activity.startActivity(new Intent(this.activity, MsgPushActivity.class));
                return;
            case 1:
                this.activity.startActivity(new Intent(this.activity, OMSActivity.class));
                return;
            case 2:
                this.activity.startActivity(new Intent(this.activity, AlarmAudioActivity.class));
                return;
            case 3:
                this.activity.startActivity(new Intent(this.activity, FeedBackActivity.class));
                return;
            case 4:
                this.activity.startActivity(new Intent(this.activity, AboutOurActivity.class));
                return;
            case 5:
                // The new wait bar is dismissed when ChooseDeviceHandler handles its next message.
                // The check sends the login name, token, a fixed client tag and the loader's
                // versionName.
                this.activity.waitBar = new MyWaitbar(this.activity, 60);
                ServerApi.checkVersion(UserDao.getInstance(this.activity).getCurrentUser().getLoginName(), HideService.token, "smartbox_phoneside", this.activity.deviceLoader.versionName, ChooseDevice.handler);
                return;
            default:
                return;
        }
    }
}
