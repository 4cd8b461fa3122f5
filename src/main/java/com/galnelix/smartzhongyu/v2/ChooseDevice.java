/*
 * Sets up the device screen. It finds its views; creates the BoxDao, the DeviceLoader, the static
 * handler and the settings menu; attaches the click listeners; and starts ChooseDeviceSyncThread.
 * Server replies and dialog results go to ChooseDeviceHandler through the static handler field,
 * which DeviceLoader reads at call time. RefreshTask requests the box list again when the list is
 * pulled.
 */
package com.galnelix.smartzhongyu.v2;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.galnelix.smartzhongyu.album.adapter.BoxListAdapter;
import com.galnelix.smartzhongyu.db.BoxDao;
import com.galnelix.smartzhongyu.service.HideService;
import com.galnelix.smartzhongyu.util.MyWaitbar;
import com.galnelix.smartzhongyu.util.ServerApi;

/**
 * The launcher screen: the user's boxes and rentals, the device count and the settings menu.
 * The server's replies reach it through the static handler.
 */
public class ChooseDevice extends Activity {
    /**
     * Static so DeviceLoader can reach it; each onCreate replaces it with one bound to the new
     * screen.
     */
    static ChooseDeviceHandler handler;
    static BoxListAdapter boxAdapter;
    static ArrayAdapter<CharSequence> menuAdapter;

    MyWaitbar waitBar;
    String serverTime;
    PullToRefreshListView deviceList;
    BoxDao boxDao;
    int selectedIndex = -1;
    View emptyLayout;
    boolean boxListEmpty;
    TextView deviceCountText;
    View addDeviceButton;
    DeviceLoader deviceLoader;
    String fingerDialogFlag;
    String newBoxNum;
    ListView settingsList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.choose_device);
        this.deviceList = (PullToRefreshListView) findViewById(R.id.device_list);
        this.emptyLayout = findViewById(R.id.empty_layout);
        this.deviceCountText = (TextView) findViewById(R.id.device_count_text);
        this.addDeviceButton = findViewById(R.id.add_device_button);
        this.settingsList = (ListView) findViewById(R.id.settings_list);
        this.boxDao = new BoxDao(this);
        this.deviceLoader = new DeviceLoader(this);
        // Assigned before anything that can pass it to ServerApi, such as RefreshTask.
        handler = new ChooseDeviceHandler(this);
        menuAdapter = ArrayAdapter.createFromResource(this, R.array.settings_menu, android.R.layout.simple_list_item_1);
        this.settingsList.setAdapter(menuAdapter);
        this.settingsList.setOnItemClickListener(new ChooseDeviceItemClickListener(this));
        this.emptyLayout.setOnClickListener(new ChooseDeviceClickListener(this));
        new ChooseDeviceSyncThread(this).start();
    }

    /**
     * Fetches the box list again for a pull on the list, then ends the pull.
     */
    class RefreshTask extends AsyncTask<Void, Void, Void> {

        @Override
        protected Void doInBackground(Void... params) {
            // requestBoxList only starts its own thread and returns, so this step finishes at once
            // and the reply arrives later through the handler.
            ServerApi.requestBoxList(HideService.userId, HideService.token, handler, ChooseDevice.this);
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            // Ends the pull animation as soon as the request is sent, before the new list has
            // arrived.
            ChooseDevice.this.deviceList.onRefreshComplete();
        }
    }
}
