/*
 * Tests the box list screen. Its start merges the user's own boxes and rentals from the local
 * server, stores the own boxes in boxDao and shows a count. The tests then pull to refresh, tap
 * menu rows and push numbered messages into the static handler. Static adapters and HideService
 * fields outlive a screen, so assertions read them directly.
 */
package com.galnelix.smartzhongyu.v2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.database.DataSetObserver;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.galnelix.smartzhongyu.db.BoxInfo;
import com.galnelix.smartzhongyu.db.UserDao;
import com.galnelix.smartzhongyu.service.HideService;
import com.galnelix.smartzhongyu.util.MyDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ChooseDeviceTest extends AppTestBase {

    /**
     * setup runs the activity through create, start and resume. Replies still arrive later, so
     * callers wait with waitFor.
     */
    ChooseDevice start() {
        return Robolectric.buildActivity(ChooseDevice.class).setup().get();
    }

    static List<String> rows() {
        List<String> rows = new ArrayList();
        // Reads the static boxAdapter rather than a field of any one activity.
        for (int i = 0; i < ChooseDevice.boxAdapter.getCount(); i++) {
            rows.add(ChooseDevice.boxAdapter.getItem(i).getBoxName());
        }
        return rows;
    }

    static Map<String, BoxInfo> stored(ChooseDevice activity) {
        // A TreeMap orders the stored boxes by box number, so key lists compare in a fixed order
        // whatever order the store returns.
        Map<String, BoxInfo> boxes = new TreeMap();
        for (BoxInfo box : activity.boxDao.getAll()) {
            boxes.put(box.getBoxNum(), box);
        }
        return boxes;
    }

    // the sample user without boxes
    void noBoxes(String hasDistrub) throws Exception {
        this.server.data.put("boxes", new JSONArray());
        this.server.data.getJSONArray("users").getJSONObject(0).put("hasDistrub", hasDistrub);
    }

    @Test
    public void startShowsSortedBoxesAndRentalsAndStoresThem() throws Exception {
        ChooseDevice activity = start();
        // Four entries come from three own boxes plus one rental. The rental is shown but not
        // stored, so boxDao holds only three numbers.
        waitFor(() -> HideService.boxList.size() == 4);
        // own boxes, then the timed one, then the rental whose status was asked for
        assertEquals(List.of("Home box", "Shop box", "Office box", "Rented box"), rows());
        assertEquals("4", activity.deviceCountText.getText().toString());
        // Index 2 is Office box, whose statusInfo must come through as given in the data.
        assertEquals("100180", HideService.boxList.get(2).getStatusInfo());
        assertEquals(List.of("100001", "100002", "100003"), new ArrayList(stored(activity).keySet()));
        assertEquals("13800000001", UserDao.getInstance(activity).getCurrentUser().getLoginName());
        // getCurrentUser follows HideService.userId, so an id unknown to the store gives null.
        HideService.userId = "nobody";
        assertNull(UserDao.getInstance(activity).getCurrentUser());
    }

    @Test
    public void emptyListShowsEmptyViewAndTapReloads() throws Exception {
        // Box 1 is the Home box. It is kept aside before the table is emptied so it can be put
        // back for the reload.
        JSONObject home = this.server.data.getJSONArray("boxes").getJSONObject(1);
        noBoxes("0");
        ChooseDevice activity = start();
        waitFor(() -> "0".equals(activity.deviceCountText.getText().toString()));
        assertEquals(View.VISIBLE, activity.emptyLayout.getVisibility());
        assertEquals(View.GONE, activity.deviceList.getVisibility());
        this.server.data.getJSONArray("boxes").put(home);
        // A tap on the empty view should request the list again. With one box back, the empty view
        // should be hidden.
        activity.emptyLayout.performClick();
        waitFor(() -> "1".equals(activity.deviceCountText.getText().toString()));
        assertEquals(List.of("Home box"), rows());
        assertEquals(View.GONE, activity.emptyLayout.getVisibility());
    }

    @Test
    public void rentalRepliesWithoutBoxesShowToasts() throws Exception {
        noBoxes("1");
        this.server.data.put("rentals", new JSONArray());
        ChooseDevice activity = start();
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(activity.getString(R.string.data_null), ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, activity.emptyLayout.getVisibility());
        // Message 156 carrying an error reply is expected to toast hqsjsb.
        ChooseDevice.handler.obtainMessage(156, "{\"type\":\"error\",\"data\":\"\"}").sendToTarget();
        waitFor(() -> activity.getString(R.string.hqsjsb).equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void loggedOutRepliesEndTheLogin() throws Exception {
        // With a wrong token the first reply is a logout: the screen finishes, toasts logout and
        // clears HideService.token.
        HideService.token = "wrong";
        ChooseDevice activity = start();
        waitFor(activity::isFinishing);
        assertEquals(activity.getString(R.string.logout), ShadowToast.getTextOfLatestToast());
        assertNull(HideService.token);

        // The second half restores the session, then expects the same ending from row 5, the
        // version check row.
        HideService.token = "t-u1";
        HideService.userId = "u1";
        ChooseDevice second = start();
        waitFor(() -> HideService.boxList.size() == 4);
        HideService.token = "wrong";
        second.settingsList.performItemClick(null, 5, 5);
        waitFor(second::isFinishing);
    }

    @Test
    public void pullReloadsTheListKeepingCounters() throws Exception {
        ChooseDevice activity = start();
        waitFor(() -> HideService.boxList.size() == 4);
        // Door count 5 is written only to the local store, by replacing the row. This checks that
        // the reload keeps local counters while taking the new name.
        BoxInfo office = stored(activity).get("100003");
        office.setDoorCount(5);
        activity.boxDao.delete("100003");
        activity.boxDao.insert(office);
        // the server now lists the office box renamed and a new box whose number contains 100001
        JSONArray boxes = this.server.data.getJSONArray("boxes");
        boxes.getJSONObject(0).put("boxName", "Office box 2");
        boxes.getJSONObject(1).put("boxNum", "1000012").put("boxId", "b4").put("netWorkName", "deviceSerial-less net")
                .remove("deviceSerial");
        // Dropping index 2 removes the Shop box, so after the reload only 1000012 and 100003
        // should be stored.
        boxes.remove(2);
        // Cleared first so that only entries added by this reload are compared.
        HideService.newBoxMap.clear();
        // the third box was selected; the server now lists two
        activity.selectedIndex = 2;

        pull(activity.deviceList);
        waitFor(() -> HideService.boxList.size() == 3 && !activity.deviceList.isRefreshing());
        TextView updated = activity.deviceList.findViewById(com.handmark.pulltorefresh.library.R.id.pull_to_refresh_sub_text);
        assertTrue(updated.getText().toString().startsWith(activity.getString(R.string.updatetime)));
        assertEquals(List.of("Home box", "Office box 2", "Rented box"), rows());
        Map<String, BoxInfo> stored = stored(activity);
        assertEquals(List.of("1000012", "100003"), new ArrayList(stored.keySet()));
        assertEquals("Office box 2", stored.get("100003").getBoxName());
        // 100003 keeps its local door count of 5, while 1000012 starts at 0 even though its number
        // contains 100001.
        assertEquals(5, stored.get("100003").getDoorCount());
        assertEquals(0, stored.get("1000012").getDoorCount());
        // The new box is recorded under its boxId with the name it is shown under.
        assertEquals(Map.of("b4", "Home box"), HideService.newBoxMap);
    }

    // a finger drags the list down from its top and lets go
    static void pull(View list) {
        // Down at y 10, then forty moves in 20 px steps to y 800, with event times in ms matching
        // y, then up at 900 ms. The test expects this drag to trigger a refresh.
        long time = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, 100, 10, 0));
        for (int y = 20; y <= 800; y += 20) {
            list.dispatchTouchEvent(MotionEvent.obtain(time, time + y, MotionEvent.ACTION_MOVE, 100, y, 0));
        }
        list.dispatchTouchEvent(MotionEvent.obtain(time, time + 900, MotionEvent.ACTION_UP, 100, 800, 0));
    }

    @Test
    public void menuRowsOpenTheirScreens() throws Exception {
        ChooseDevice activity = start();
        waitFor(() -> HideService.boxList.size() == 4);
        // A stored skin_file_name of 3 is expected to be reset to 0 once the menu rows have been
        // tapped.
        activity.getSharedPreferences("Li Wei", 0).edit().putInt("skin_file_name", 3).commit();
        List<Class<? extends Activity>> screens = List.of(MsgPushActivity.class, OMSActivity.class, AlarmAudioActivity.class,
                FeedBackActivity.class, AboutOurActivity.class);
        // Positions 0 to 4 must open these screens in order. getNextStartedActivity consumes each
        // intent, so every check sees the next one.
        for (int position = 0; position < screens.size(); position++) {
            activity.settingsList.performItemClick(null, position, position);
            assertEquals(screens.get(position).getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        }
        assertEquals(0, activity.getSharedPreferences("Li Wei", 0).getInt("skin_file_name", -1));
    }

    @Test
    public void versionCheckShowsUpToDateOrTheUpdate() throws Exception {
        ChooseDevice activity = start();
        waitFor(() -> HideService.boxList.size() == 4);
        // With the sample version, the dialog title should be already_new_version, the waitbar
        // should be gone, and confirm should close the dialog.
        activity.settingsList.performItemClick(null, 5, 5);
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof MyDialog);
        MyDialog dialog = (MyDialog) ShadowDialog.getLatestDialog();
        assertFalse(activity.waitBar.isShowing());
        assertEquals(activity.getString(R.string.already_new_version), ((TextView) dialog.findViewById(R.id.dialog_title)).getText().toString());
        dialog.findViewById(R.id.dialog_confirm).performClick();
        assertFalse(dialog.isShowing());

        // Raising the server's version to 1.0.1 should make the next check show the release notes
        // in the message view.
        this.server.data.getJSONObject("version").put("versionName", "1.0.1");
        activity.settingsList.performItemClick(null, 5, 5);
        // The second condition keeps the wait from matching the dialog left over from the first
        // check.
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof MyDialog && ShadowDialog.getLatestDialog() != dialog);
        TextView notes = ShadowDialog.getLatestDialog().findViewById(R.id.dialog_message);
        assertEquals("Faster box list; new skins.", notes.getText().toString());
    }

    @Test
    public void newBoxFingerprintOpensTheScreenForItsVersion() throws Exception {
        ChooseDevice activity = start();
        // newBoxNum is set before message 181 because the intent must carry it as boxNum.
        // boxVersion 8 leads to WiFiBoxNotExistActivity and 9 to AddFingerprintNetActivity.
        activity.newBoxNum = "100002";
        ChooseDevice.handler.obtainMessage(181, "{\"data\":{\"boxVersion\":\"8\"}}").sendToTarget();
        waitFor(() -> "no".equals(activity.fingerDialogFlag));
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(WiFiBoxNotExistActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("100002", intent.getStringExtra("boxNum"));
        ChooseDevice.handler.obtainMessage(181, "{\"data\":{\"boxVersion\":\"9\"}}").sendToTarget();
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        assertEquals(AddFingerprintNetActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void redrawMessagesRedrawTheLists() throws Exception {
        start();
        waitFor(() -> HideService.boxList.size() == 4);
        List<String> redrawn = new ArrayList();
        ChooseDevice.boxAdapter.registerDataSetObserver(observer(redrawn, "boxes"));
        ChooseDevice.menuAdapter.registerDataSetObserver(observer(redrawn, "menu"));
        // Messages 172 and 175 must redraw the box adapter and then the menu adapter, in that
        // order.
        ChooseDevice.handler.sendEmptyMessage(172);
        ChooseDevice.handler.sendEmptyMessage(175);
        waitFor(() -> redrawn.size() == 2);
        assertEquals(List.of("boxes", "menu"), redrawn);
    }

    /**
     * Records the given name each time the adapter reports a change. ChangeThemeTest reuses it.
     */
    static DataSetObserver observer(List<String> redrawn, String name) {
        return new DataSetObserver() {
            @Override
            public void onChanged() {
                redrawn.add(name);
            }
        };
    }
}
