/*
 * Lists the skins the server offers in a two-line SimpleAdapter. Its views and handler sit in
 * static fields so code outside the screen can show download progress. loadSkinList empties the
 * list, shows a 60-second wait dialog and sends the request; the reply arrives at
 * ChangeThemeHandler. scanFiles walks folders for zip files and adds them to HideService.zipList.
 */
package com.galnelix.smartzhongyu.v2;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.galnelix.smartzhongyu.album.model.ImageItem;
import com.galnelix.smartzhongyu.service.HideService;
import com.galnelix.smartzhongyu.util.MyWaitbar;
import com.galnelix.smartzhongyu.util.ServerApi;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The skin screen: the skins the server offers, and the row of a download in progress. Other
 * parts of the app post the download's progress to the static handler.
 */
public class ChangeTheme extends Activity {
    /**
     * Replaced on each onCreate. Server replies go to whichever handler was current when the
     * request was made.
     */
    static ChangeThemeHandler handler;
    static ChangeTheme instance;
    static MyWaitbar waitbar;
    static ImageItem currentItem;
    static View progressLayout;
    static View downloadLayout;
    static TextView downloadText;

    JSONArray skinArray;
    JSONObject skinJson;
    File[] skinFiles;
    List<Map<String, String>> skinList = new ArrayList();
    SimpleAdapter skinAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.change_theme);
        instance = this;
        progressLayout = findViewById(R.id.progress_layout);
        downloadLayout = findViewById(R.id.download_layout);
        downloadText = (TextView) findViewById(R.id.download_text);
        // Each row's two lines come from the map keys skinName and skinInfo. The adapter keeps a
        // reference to skinList, so changes to it appear after notifyDataSetChanged.
        this.skinAdapter = new SimpleAdapter(this, this.skinList, android.R.layout.simple_list_item_2,
                new String[]{"skinName", "skinInfo"}, new int[]{android.R.id.text1, android.R.id.text2});
        ((ListView) findViewById(R.id.skin_list)).setAdapter(this.skinAdapter);
        // Created before loadSkinList, which passes it to the request.
        handler = new ChangeThemeHandler(this);
        loadSkinList();
    }

    // the progress row shows the skin being downloaded
    static void showItem(ImageItem item, View layout) {
        ((TextView) layout).setText(item.name + "  " + item.progress + "%");
        // The layout passed in must be a TextView. For example, name "blue" at 40 shows "blue
        // 40%".
        layout.setVisibility(View.VISIBLE);
    }

    void refreshView() {
        this.skinAdapter.notifyDataSetChanged();
    }

    void loadSkinList() {
        // Clearing and refreshing first removes the old rows while the new list is fetched.
        this.skinList.clear();
        refreshView();
        waitbar = new MyWaitbar(this, 60);
        ServerApi.requestSkinList(HideService.userId, HideService.token, handler);
    }

    // records each .zip in these files and the folders within them
    void scanFiles(File[] files) {
        // Appends without clearing HideService.zipList, so scanning the same folder twice lists
        // each zip twice. The match on ".zip" is case-sensitive.
        for (File file : files) {
            if (file.isDirectory()) {
                scanFiles(file.listFiles());
            } else if (file.getName().endsWith(".zip")) {
                HashMap<String, String> map = new HashMap();
                map.put("Name", file.getName());
                HideService.zipList.add(map);
            }
        }
    }
}
