/*
 * Drives the skin list screen through Robolectric against the local server. The tests push
 * numbered messages into its static handler, then check toasts, the skin rows, leftover skin files
 * and which screen starts next. Helpers size skin files on disk and set the top task, so a test
 * can prepare that state before sending a message.
 */
package com.galnelix.smartzhongyu.v2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.os.Environment;
import android.view.View;
import android.widget.TextView;

import com.galnelix.smartzhongyu.album.model.ImageItem;
import com.galnelix.smartzhongyu.service.HideService;

import java.io.File;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ChangeThemeTest extends AppTestBase {

    /**
     * Waits until the waitbar is hidden, which these tests take as the skin list reply having been
     * handled.
     */
    ChangeTheme start() throws Exception {
        ChangeTheme activity = Robolectric.buildActivity(ChangeTheme.class).setup().get();
        waitFor(() -> !ChangeTheme.waitbar.isShowing());
        return activity;
    }

    static List<String> rows(ChangeTheme activity) {
        List<String> rows = new ArrayList();
        // Each row becomes name/info, e.g. Blue/A fresh blue, so the whole list compares as one
        // List.
        for (Map<String, String> skin : activity.skinList) {
            rows.add(skin.get("skinName") + "/" + skin.get("skinInfo"));
        }
        return rows;
    }

    static File skinFile(String name, long length) throws Exception {
        // Marks external storage as mounted so code that checks it sees usable storage; mkdirs
        // does no harm when the directory already exists.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        new File(HideService.skinDir).mkdirs();
        File file = new File(HideService.skinDir, name);
        try (RandomAccessFile data = new RandomAccessFile(file, "rw")) {
            // setLength gives the file an exact byte size without writing content, e.g. 2 * 1024 *
            // 1024 = 2097152 bytes for red.zip.
            data.setLength(length);
        }
        return file;
    }

    static void onTop(Class<?> screen) {
        // Makes the ActivityManager report a single task with the given class on top.
        // ChangeTheme.instance must already be set, so a ChangeTheme has to be started first.
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.topActivity = new ComponentName(ChangeTheme.instance, screen);
        shadowOf((ActivityManager) ChangeTheme.instance.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(List.of(task));
    }

    @Test
    public void skinListKeepsCompleteFilesOnly() throws Exception {
        // Only the 1 KB blue.zip is expected to be deleted. The 2 MB red.zip survives and is the
        // first zipList entry, while both skins stay in the list.
        File partial = skinFile("blue.zip", 1024);
        File complete = skinFile("red.zip", 2 * 1024 * 1024);
        ChangeTheme activity = start();
        assertEquals(List.of("Blue/A fresh blue", "Red/A warm red"), rows(activity));
        assertEquals(2, activity.skinAdapter.getCount());
        assertFalse(partial.exists());
        assertTrue(complete.exists());
        assertEquals("red.zip", HideService.zipList.get(0).get("Name"));
        complete.delete();
    }

    @Test
    @Config(qualifiers = "zh-rCN")
    public void skinListIsInChineseOnZhCn() throws Exception {
        assertEquals(List.of("蓝色/清爽的蓝色", "红色/温暖的红色"), rows(start()));
    }

    @Test
    public void skinListFailuresShowToastsOrEndTheLogin() throws Exception {
        // With an empty skins array the server replies success with empty data, and the screen is
        // expected to toast no_skinInfo.
        this.server.data.put("skins", new JSONArray());
        ChangeTheme activity = start();
        assertEquals(activity.getString(R.string.no_skinInfo), ShadowToast.getTextOfLatestToast());
        // Message 123 carries an error reply as its object, and the expected toast is cxsb.
        ChangeTheme.handler.obtainMessage(123, "{\"type\":\"error\",\"message\":\"busy\"}").sendToTarget();
        waitFor(() -> activity.getString(R.string.cxsb).equals(ShadowToast.getTextOfLatestToast()));
        // A wrong token makes the reload from message 3 come back logged out. That should end the
        // screen with the logout toast.
        HideService.token = "wrong";
        ChangeTheme.handler.sendEmptyMessage(3);
        waitFor(activity::isFinishing);
        assertEquals(activity.getString(R.string.logout), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void progressShowsTheItemOrLeavesOnDisconnect() throws Exception {
        ChangeTheme activity = start();
        ImageItem item = new ImageItem("Blue", 40);
        ChangeTheme.handler.obtainMessage(1, item).sendToTarget();
        waitFor(() -> ChangeTheme.currentItem == item);
        assertEquals(View.VISIBLE, ChangeTheme.progressLayout.getVisibility());
        assertEquals("Blue  40%", ((TextView) ChangeTheme.progressLayout).getText().toString());

        // networkState is 3 and a partial file carries the current download's name. The next
        // progress message should then delete that file, toast network_disconnect and open
        // ChooseDevice.
        HideService.networkState = 3;
        HideService.skinFileName = "blue.zip";
        File partial = skinFile("blue.zip", 1024);
        ChangeTheme.handler.obtainMessage(1, new ImageItem("Blue", 50)).sendToTarget();
        waitFor(activity::isFinishing);
        assertFalse(partial.exists());
        assertEquals(activity.getString(R.string.network_disconnect), ShadowToast.getTextOfLatestToast());
        assertEquals(ChooseDevice.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void downloadFinishedUpdatesTheScreenOnTop() throws Exception {
        ChangeTheme activity = start();
        // While downloading, message 4 shows the download layout, hides progress and sets the
        // label to download_use. When not downloading, the outcome depends on the top activity:
        // ChangeTheme restarts itself, or ThemeDetailsActivity gets its button relabeled and this
        // screen stays.
        HideService.downloading = true;
        ChangeTheme.handler.sendEmptyMessage(4);
        waitFor(() -> ChangeTheme.downloadLayout.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, ChangeTheme.progressLayout.getVisibility());
        assertEquals(activity.getString(R.string.download_use), ChangeTheme.downloadText.getText().toString());

        HideService.downloading = false;
        onTop(ChangeTheme.class);
        ChangeTheme.handler.sendEmptyMessage(4);
        waitFor(activity::isFinishing);
        assertEquals(ChangeTheme.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        ChangeTheme second = start();
        Robolectric.buildActivity(ThemeDetailsActivity.class).setup();
        onTop(ThemeDetailsActivity.class);
        ChangeTheme.handler.sendEmptyMessage(4);
        waitFor(() -> second.getString(R.string.download_use).equals(ThemeDetailsActivity.downloadButton.getText().toString()));
        assertFalse(second.isFinishing());
    }

    @Test
    public void refreshAndReloadMessages() throws Exception {
        ChangeTheme activity = start();
        List<String> redrawn = new ArrayList();
        // The observer records one entry per change notification, so message 2 must redraw exactly
        // once. Message 3 then reloads from the server, which no longer lists Blue.
        activity.skinAdapter.registerDataSetObserver(ChooseDeviceTest.observer(redrawn, "skins"));
        ChangeTheme.handler.sendEmptyMessage(2);
        waitFor(() -> redrawn.size() == 1);
        this.server.data.getJSONArray("skins").remove(0);
        ChangeTheme.handler.sendEmptyMessage(3);
        waitFor(() -> !ChangeTheme.waitbar.isShowing());
        assertEquals(List.of("Red/A warm red"), rows(activity));
    }
}
