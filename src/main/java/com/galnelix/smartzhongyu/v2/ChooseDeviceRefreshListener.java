/*
 * Runs on each pull-to-refresh. It sets the pull, release and refreshing labels, stamps the
 * last-updated label with the current date and time, and then starts a new RefreshTask on the
 * activity.
 */
package com.galnelix.smartzhongyu.v2;

import android.text.format.DateUtils;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

class ChooseDeviceRefreshListener implements PullToRefreshBase.OnRefreshListener<ListView> {
    final ChooseDeviceHandler handler;

    ChooseDeviceRefreshListener(ChooseDeviceHandler handler) {
        this.handler = handler;
    }

    @Override
    public void onRefresh(PullToRefreshBase<ListView> refreshView) {
        // The current time is formatted for the last-updated label.
        String updateTime = DateUtils.formatDateTime(this.handler.activity, System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
        this.handler.activity.deviceList.getLoadingLayoutProxy().setRefreshingLabel(this.handler.activity.getResources().getString(R.string.refreshing));
        this.handler.activity.deviceList.getLoadingLayoutProxy().setPullLabel(this.handler.activity.getResources().getString(R.string.pull_refresh));
        this.handler.activity.deviceList.getLoadingLayoutProxy().setReleaseLabel(this.handler.activity.getResources().getString(R.string.release_began_to_refresh));
        // The last-updated label is set on refreshView, the view that fired the event. The other
        // three labels go through deviceList.
        refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(this.handler.activity.getResources().getString(R.string.updatetime) + updateTime);
        this.handler.activity.new RefreshTask().execute();
    }
}
