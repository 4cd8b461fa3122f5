/*
 * Handles messages posted to the theme screen. Depending on the code, it sends the user back to
 * ChooseDevice when the network state is 3, shows a chosen item, refreshes the view, reloads the
 * skin list, or swaps the progress row for the download row. For code 123 it turns a skin-list
 * reply into rows for ChangeTheme's adapter. The handler shares state through static fields of
 * ChangeTheme and HideService, such as networkState, skinDir, downloading and zipList. Each skin
 * row takes its name and info from an "@"-separated pair, and the device locale picks which half
 * is used.
 */
package com.galnelix.smartzhongyu.v2;

import android.content.Intent;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.galnelix.smartzhongyu.album.model.ImageItem;
import com.galnelix.smartzhongyu.service.HideService;
import com.galnelix.smartzhongyu.util.ToastUtil;

import java.io.File;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class ChangeThemeHandler extends Handler {
    final ChangeTheme activity;

    ChangeThemeHandler(ChangeTheme activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        // Unknown codes fall to the default branch and are ignored.
        switch (msg.what) {
            case 1:
                // State 3 is handled with the network_disconnect toast. The stored skin file is
                // deleted, ChooseDevice is started and this screen finishes, so the item in
                // msg.obj is never shown.
                if (HideService.networkState == 3) {
                    ToastUtil.showToast(this.activity, R.string.network_disconnect);
                    // The path is built as skinDir + "/" + skinFileName. The isFile check means
                    // delete is only tried on an existing regular file, never on a directory.
                    File skinFile = new File(HideService.skinDir + "/" + HideService.skinFileName);
                    if (skinFile.isFile()) {
                        skinFile.delete();
                    }
                    Intent intent = new Intent();
                    intent.setClass(this.activity, ChooseDevice.class);
                    this.activity.startActivity(intent);
                    this.activity.finish();
                    return;
                }
                // msg.obj must be an ImageItem, or the cast throws. The item is kept in
                // ChangeTheme's static currentItem before it is shown in the static
                // progressLayout.
                ChangeTheme.currentItem = (ImageItem) msg.obj;
                ChangeTheme.showItem(ChangeTheme.currentItem, ChangeTheme.progressLayout);
                return;
            case 2:
                this.activity.refreshView();
                return;
            case 3:
                this.activity.loadSkinList();
                return;
            case 4:
                // The download row is shown only when a download layout exists and
                // HideService.downloading is true. Otherwise the screen on top decides the result:
                // ChangeTheme restarts itself, ThemeDetailsActivity gets its button text reset,
                // and if neither is on top nothing happens.
                if (ChangeTheme.downloadLayout == null || !HideService.downloading) {
                    if (ToastUtil.isActivityOnTop(this.activity, "com.galnelix.smartzhongyu.v2.ChangeTheme")) {
                        Intent intent = new Intent();
                        intent.setClass(this.activity, ChangeTheme.class);
                        this.activity.startActivity(intent);
                        // The finish goes through the static ChangeTheme.instance, not
                        // this.activity, and comes after the new ChangeTheme has been started.
                        ChangeTheme.instance.finish();
                    } else if (ToastUtil.isActivityOnTop(this.activity, "com.galnelix.smartzhongyu.v2.ThemeDetailsActivity")) {
                        ThemeDetailsActivity.downloadButton.setText(this.activity.getResources().getString(R.string.download_use));
                    }
                    return;
                }
                // The progress row is hidden and the download row is shown in its place.
                ChangeTheme.progressLayout.setVisibility(View.GONE);
                ChangeTheme.downloadLayout.setVisibility(View.VISIBLE);
                ChangeTheme.downloadText.setText(this.activity.getResources().getString(R.string.download_use));
                return;
            case 123:
                try {
                    // The wait bar is dismissed before parsing, so it closes even when the reply
                    // turns out to be malformed.
                    if (ChangeTheme.waitbar != null) {
                        ChangeTheme.waitbar.dismiss();
                    }
                    // msg.obj is parsed as JSON text. A parse error or a missing "type" or
                    // "message" key goes to the outer catch, which only logs it.
                    JSONObject objResult = new JSONObject(msg.obj.toString());
                    // A success reply carrying one particular message text means there are no
                    // skins. Only the no_skinInfo toast is shown, and skinList is left as it was.
                    if (objResult.getString("type").equals("success")) {
                        if (objResult.getString("message").equals("无可用皮肤")) {
                            ToastUtil.showToast(this.activity, R.string.no_skinInfo);
                            return;
                        }
                        // "data" holds a JSON array encoded as a string, so it is parsed a second
                        // time. skinJson is reset here and then replaced by each element in turn.
                        this.activity.skinArray = new JSONArray(objResult.getString("data"));
                        this.activity.skinJson = new JSONObject();
                        // skinFiles is only refreshed while external storage is mounted. Otherwise
                        // it keeps its earlier value, and if that is null the check below skips
                        // local file matching.
                        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                            this.activity.skinFiles = new File(HideService.skinDir).listFiles();
                        }
                        for (int i = 0; i < this.activity.skinArray.length(); i++) {
                            Map item = new HashMap();
                            try {
                                this.activity.skinJson = (JSONObject) this.activity.skinArray.get(i);
                                Locale locale = this.activity.getResources().getConfiguration().locale;
                                String[] arr = this.activity.skinJson.get("skinUrl").toString().split("/");
                                String filename = arr[arr.length - 1];
                                String skinSize = this.activity.skinJson.get("skinSize").toString();
                                if (this.activity.skinFiles != null) {
                                    for (File tempFile : this.activity.skinFiles) {
                                        // Subdirectories are handed to activity.scanFiles. Only
                                        // top-level files are matched by name here.
                                        if (tempFile.isDirectory()) {
                                            this.activity.scanFiles(tempFile.listFiles());
                                        } else {
                                            String tempName = tempFile.getName();
                                            if (tempName.equals(filename)) {
                                                // an incomplete file is removed unless a download is still running;
                                                // skinSize carries a two-character unit suffix
                                                if (!(tempFile.length() / 1024.0f / 1024.0f >= Float.parseFloat(skinSize.substring(0, skinSize.length() - 2)))
                                                        && !HideService.downloading) {
                                                    // Example: a skinSize of "2.5MB" parses to 2.5, and
                                                    // a 1,048,576-byte file measures 1.0, so with no
                                                    // download running that file is deleted. A skinSize
                                                    // of one character, or one that is not numeric,
                                                    // throws an exception the inner catch does not
                                                    // handle, which ends the whole loop.
                                                    tempFile.delete();
                                                } else {
                                                    // zipList is cleared for each matching file that is
                                                    // kept. It therefore holds at most one entry: the
                                                    // last kept match whose name ends in ".zip".
                                                    HideService.zipList.clear();
                                                    if (tempName.endsWith(".zip")) {
                                                        HashMap<String, String> map = new HashMap();
                                                        map.put("Name", tempName);
                                                        HideService.zipList.add(map);
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                                String skinName = this.activity.skinJson.get("skinName").toString();
                                String skinInfo = this.activity.skinJson.get("skinInfo").toString();
                                // Names and info carry two language variants separated by "@". A
                                // value with no "@" makes index 1 throw
                                // ArrayIndexOutOfBoundsException, which escapes the JSONException
                                // catch and stops the loop.
                                String[] skinNamelan = skinName.split("@");
                                String[] skinInfolan = skinInfo.split("@");
                                // Locale.equals needs an exact zh_CN match. Any other locale,
                                // including other Chinese variants, gets the second variant.
                                if (locale.equals(Locale.SIMPLIFIED_CHINESE)) {
                                    item.put("skinName", skinNamelan[0]);
                                    item.put("skinInfo", skinInfolan[0]);
                                } else {
                                    item.put("skinName", skinNamelan[1]);
                                    item.put("skinInfo", skinInfolan[1]);
                                }
                                item.put("id", this.activity.skinJson.get("id").toString());
                                item.put("skinType", this.activity.skinJson.get("skinType").toString());
                                item.put("skinPhoto", this.activity.skinJson.get("skinPhoto").toString());
                                item.put("skinUrl", this.activity.skinJson.get("skinUrl").toString());
                                item.put("skinSize", skinSize);
                                // themeZip stores the local file name taken from skinUrl, not the
                                // full URL.
                                item.put("themeZip", filename);
                                // Rows are appended to skinList without clearing it first, and the
                                // adapter is notified after every row rather than once at the end.
                                this.activity.skinList.add(item);
                                this.activity.skinAdapter.notifyDataSetChanged();
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                        return;
                    } else if (objResult.getString("message").equals("用户已注销")) {
                        ToastUtil.handleLogout(this.activity);
                        return;
                    } else {
                        ToastUtil.showToast(this.activity, R.string.cxsb);
                        return;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    return;
                }
            default:
                return;
        }
    }
}
