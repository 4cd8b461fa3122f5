/*
 * Handles replies for the device-list screen on the handler's thread, and always dismisses the
 * activity's wait bar first. Code 165 supplies the server time: it sets up the adapter and
 * pull-to-refresh, then requests the box list. Code 154 saves the user, syncs the boxes with the
 * local database, and rebuilds and sorts the shared HideService.boxList; when hasDisturb is "1" it
 * also requests rentals. Code 156 appends rental entries with boxType 2 and re-sorts. Code 106
 * handles the version check, 172 and 175 refresh adapters, and 181 uses the box version to choose
 * a fingerprint screen. Exceptions are logged and the message is dropped.
 */
package com.galnelix.smartzhongyu.v2;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.galnelix.smartzhongyu.album.adapter.BoxListAdapter;
import com.galnelix.smartzhongyu.db.BoxInfo;
import com.galnelix.smartzhongyu.db.UserDao;
import com.galnelix.smartzhongyu.db.UserInfo;
import com.galnelix.smartzhongyu.service.HideService;
import com.galnelix.smartzhongyu.util.DateUtil;
import com.galnelix.smartzhongyu.util.MyDialog;
import com.galnelix.smartzhongyu.util.MyWaitbar;
import com.galnelix.smartzhongyu.util.ServerApi;
import com.galnelix.smartzhongyu.util.ToastUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

class ChooseDeviceHandler extends Handler {
    final ChooseDevice activity;

    ChooseDeviceHandler(ChooseDevice activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        try {
            // The wait bar is dismissed for every code, including codes whose requests never
            // created one.
            if (this.activity.waitBar != null) {
                this.activity.waitBar.dismiss();
            }
            if (msg.what == 165) {
                try {
                    this.activity.serverTime = msg.obj.toString();
                    if (this.activity.serverTime != null) {
                        // The adapter wraps the shared HideService.boxList itself. Later replies
                        // change that list and call notifyDataSetChanged instead of building a new
                        // adapter.
                        ChooseDevice.boxAdapter = new BoxListAdapter(this.activity, DateUtil.formatDate(this.activity.serverTime), HideService.boxList);
                        this.activity.deviceList.setAdapter(ChooseDevice.boxAdapter);
                        this.activity.deviceList.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                        this.activity.deviceList.setOnRefreshListener(new ChooseDeviceRefreshListener(this));
                        // A fresh wait bar is shown for the box-list request. It is closed at the
                        // top of handleMessage when the next message arrives.
                        this.activity.waitBar = new MyWaitbar(this.activity, 60);
                        ServerApi.requestBoxList(HideService.userId, HideService.token, ChooseDevice.handler, this.activity);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (msg.what == 154) {
                JSONObject jsonObject = new JSONObject(msg.obj.toString());
                if (jsonObject.getString("type").equals("success")) {
                    BoxInfo boxInfo;
                    // A successful box-list reply sets networkState to 1. ChangeThemeHandler
                    // treats state 3 as a lost connection.
                    HideService.networkState = 1;
                    JSONObject data = new JSONObject(jsonObject.getString("data"));
                    JSONArray boxArray = data.getJSONArray("box_list");
                    JSONObject user = new JSONObject(data.getString("user"));
                    Log.i("*****************user***************", user.toString());
                    // hasDisturb is read from the reply key spelled "hasDistrub". It later decides
                    // whether rentals are requested and whether the empty view is shown.
                    HideService.hasDisturb = user.getString("hasDistrub");
                    String uid = user.getString("id");
                    String loginName = user.getString("loginName");
                    String userName = user.getString("userName");
                    String userFinger1 = user.getString("userFinger1");
                    String userFinger2 = user.getString("userFinger2");
                    String userFinger3 = user.getString("userFinger3");
                    String userPhone = user.getString("userPhone");
                    String userPhoto = user.getString("userPhoto");
                    String userListenDate = user.getString("userListenDate");
                    String userMail = user.getString("userMail");
                    String hasDisturb = user.getString("hasDistrub");
                    HideService.userId = uid;
                    String lanPush = user.getString("lanPush");
                    // An empty lanPush in the reply keeps the previous HideService.lanPush value.
                    if (!"".equals(lanPush)) {
                        HideService.lanPush = lanPush;
                    }
                    UserInfo userInfo = new UserInfo();
                    userInfo.setId(uid);
                    userInfo.setLoginName(loginName);
                    userInfo.setUserName(userName);
                    userInfo.setUserFinger1(userFinger1);
                    userInfo.setUserFinger2(userFinger2);
                    userInfo.setUserFinger3(userFinger3);
                    userInfo.setUserPhone(userPhone);
                    userInfo.setUserPhoto(userPhoto);
                    userInfo.setUserListenDate(userListenDate);
                    userInfo.setUserMail(userMail);
                    userInfo.setHasDisturb(hasDisturb);
                    // The user record is saved under loginName, with every profile field taken
                    // from this reply.
                    UserDao.getInstance(this.activity).saveUser(loginName, userInfo);
                    if (HideService.hasDisturb.equals("1")) {
                        // Messages on one Handler run one at a time. If this reply is posted to
                        // this handler, it is handled only after this method returns, by which
                        // point boxList has already been rebuilt.
                        ServerApi.requestRentalList(uid, "", "0", "1,2,7", ChooseDevice.handler);
                    }
                    // A snapshot of the stored boxes is taken before any change. Its box numbers
                    // decide between update and insert, and which stored boxes get deleted.
                    List<BoxInfo> listBox = this.activity.boxDao.getAll();
                    List<String> listBoxNum = new ArrayList();
                    for (int j = 0; j < listBox.size(); j++) {
                        listBoxNum.add(listBox.get(j).getBoxNum());
                    }
                    List<String> replyBoxNums = new ArrayList();
                    // boxList is cleared even when the reply lists no boxes, which also drops any
                    // rental entries added earlier.
                    HideService.boxList.clear();
                    if (boxArray.length() > 0) {
                        this.activity.boxListEmpty = false;
                        for (int i = 0; i < boxArray.length(); i++) {
                            boxInfo = new BoxInfo();
                            JSONObject obj = (JSONObject) boxArray.get(i);
                            // boxIndexMap records each box's position in reply order. The later
                            // sort does not change these indexes.
                            HideService.boxIndexMap.put(obj.getString("boxNum"), i);
                            String boxId = obj.getString("boxId");
                            String boxNum = obj.getString("boxNum");
                            String adminUserId = obj.getString("adminUserId");
                            String boxName = obj.getString("boxName");
                            String doorStatus = obj.getString("doorStatus");
                            String shakeInfo = obj.getString("shakeInfo");
                            String networkStatus = obj.getString("networkStatus");
                            String powerStatus = obj.getString("powerStatus");
                            String boxIp = obj.getString("boxIp");
                            String networkName = obj.getString("netWorkName");
                            String endTime = obj.getString("endTime");
                            String checkVersion = obj.getString("checkVersion");
                            String boxVersion = obj.getString("boxVersion");
                            String hasSpecial = obj.getString("hasSpeical");
                            String bluetoothMac = obj.getString("bluetoothMac");
                            String isPwdDefault = obj.getString("isPwdDefault");
                            String finger1 = obj.getString("finger1");
                            String finger2 = obj.getString("finger2");
                            String finger3 = obj.getString("finger3");
                            // deviceSerial, verifyCode and cameraNo come only with some boxes.
                            if (obj.has("deviceSerial")) {
                                // These three keys are read together, so a box that has
                                // deviceSerial but lacks verifyCode or cameraNo throws, and the
                                // reply is abandoned.
                                String deviceSerial = obj.getString("deviceSerial");
                                String verifyCode = obj.getString("verifyCode");
                                String cameraNo = obj.getString("cameraNo");
                                boxInfo.setDeviceSerial(deviceSerial);
                                boxInfo.setVerifyCode(verifyCode);
                                boxInfo.setCameraNo(cameraNo);
                            }
                            replyBoxNums.add(boxNum);
                            HideService.boxAdminMap.put(boxNum, adminUserId);
                            if (powerStatus.contains("@")) {
                                // Everything after the first "@" is kept behind a leading "1". For
                                // example, "0@85" becomes "185". A value ending in "@" has no
                                // index 1, so it throws and stops the reply.
                                powerStatus = "1" + powerStatus.split("@")[1];
                            }
                            // statusInfo joins the status values in the order network, door,
                            // shake, power. For example, "1", "0", "0", "185" gives "100185".
                            StringBuffer sb = new StringBuffer();
                            sb.append(networkStatus);
                            sb.append(doorStatus);
                            sb.append(shakeInfo);
                            sb.append(powerStatus);
                            boxInfo.setBoxId(boxId);
                            boxInfo.setBoxNum(boxNum);
                            boxInfo.setBoxName(boxName);
                            boxInfo.setDoorStatus(doorStatus);
                            boxInfo.setShakeInfo(shakeInfo);
                            boxInfo.setNetworkStatus(networkStatus);
                            boxInfo.setPowerStatus(powerStatus);
                            boxInfo.setStatusInfo(sb.toString());
                            boxInfo.setBoxIp(boxIp);
                            boxInfo.setNetworkName(networkName);
                            boxInfo.setHasSpecial(hasSpecial);
                            boxInfo.setPwdDefault(isPwdDefault);
                            boxInfo.setCheckVersion(checkVersion);
                            boxInfo.setBoxVersion(boxVersion);
                            boxInfo.setBluetoothMac(bluetoothMac);
                            boxInfo.setFinger1(finger1);
                            boxInfo.setFinger2(finger2);
                            boxInfo.setFinger3(finger3);
                            // An endTime of "0" or "" gives boxType 0 with endTime "0". Any other
                            // value gives boxType 1, and rental rows use 2.
                            if (endTime.equals("0") || endTime.equals("")) {
                                boxInfo.setBoxType(0);
                                boxInfo.setEndTime("0");
                            } else {
                                boxInfo.setBoxType(1);
                                boxInfo.setEndTime(endTime);
                            }
                            // A box whose number is already stored is updated. A new box is
                            // recorded in newBoxMap by boxId and inserted with its door, shake,
                            // network and power counts set to zero.
                            if (listBoxNum.contains(boxNum)) {
                                this.activity.boxDao.update(boxNum, boxInfo);
                            } else {
                                HideService.newBoxMap.put(boxId, boxName);
                                boxInfo.setDoorCount(0);
                                boxInfo.setShakeCount(0);
                                boxInfo.setNetworkCount(0);
                                boxInfo.setPowerCount(0);
                                this.activity.boxDao.insert(boxInfo);
                            }
                            HideService.boxList.add(boxInfo);
                        }
                        // currentBox is chosen by selectedIndex against the list in server order,
                        // before sorting, while the index is still within the list.
                        if (this.activity.selectedIndex != -1 && this.activity.selectedIndex < HideService.boxList.size()) {
                            HideService.currentBox = HideService.boxList.get(this.activity.selectedIndex);
                        }
                        // The fingerprint screen is refreshed only while HideService keeps a
                        // reference to it.
                        if (HideService.fingerPrintActivity != null) {
                            ChangeFingerPrintActivity.refresh();
                        }
                        // drop stored boxes the server no longer lists
                        for (int l = 0; l < listBox.size(); l++) {
                            String oldBoxNum = listBox.get(l).getBoxNum();
                            if (!replyBoxNums.contains(oldBoxNum)) {
                                this.activity.boxDao.delete(oldBoxNum);
                            }
                        }
                        // The list is sorted only after currentBox has been picked and stale boxes
                        // deleted. Positions shown in the list then follow the sort key, not reply
                        // order.
                        Collections.sort(HideService.boxList, new BoxSortComparator(this));
                        this.activity.deviceList.setVisibility(View.VISIBLE);
                        this.activity.emptyLayout.setVisibility(View.GONE);
                    } else {
                        // The empty view is shown here only when hasDisturb is "0". boxListEmpty
                        // lets an empty rental reply show the no-data toast until boxes are listed.
                        if (HideService.hasDisturb.equals("0")) {
                            this.activity.deviceList.setVisibility(View.GONE);
                            this.activity.emptyLayout.setVisibility(View.VISIBLE);
                        }
                        this.activity.boxListEmpty = true;
                        // An empty reply clears the stored boxes through deleteAll, but only if
                        // the table held any rows in the snapshot.
                        for (int k = 0; k < listBox.size(); k++) {
                            this.activity.boxDao.deleteAll();
                        }
                    }
                    // The adapter is built here if code 165 never created one, using the
                    // serverTime saved so far.
                    if (ChooseDevice.boxAdapter != null) {
                        ChooseDevice.boxAdapter.notifyDataSetChanged();
                    } else {
                        ChooseDevice.boxAdapter = new BoxListAdapter(this.activity, DateUtil.formatDate(this.activity.serverTime), HideService.boxList);
                        this.activity.deviceList.setAdapter(ChooseDevice.boxAdapter);
                    }
                    // The box count sets the final visibility and overrides the steps above. For
                    // example, 3 boxes show "3" with the list and add button visible. A count of 0
                    // shows "0" and the empty layout, and hides the list and add button, whatever
                    // hasDisturb is.
                    int count = HideService.boxList.size();
                    if (count > 0) {
                        this.activity.deviceCountText.setText(String.valueOf(count));
                        this.activity.emptyLayout.setVisibility(View.GONE);
                        this.activity.deviceList.setVisibility(View.VISIBLE);
                        this.activity.addDeviceButton.setVisibility(View.VISIBLE);
                        return;
                    }
                    this.activity.deviceCountText.setText("0");
                    this.activity.emptyLayout.setVisibility(View.VISIBLE);
                    this.activity.deviceList.setVisibility(View.GONE);
                    this.activity.addDeviceButton.setVisibility(View.GONE);
                } else if (jsonObject.getString("message").equals("logout")) {
                    ToastUtil.handleLogout(this.activity);
                }
            } else if (msg.what == 106) {
                JSONObject jsonObject = new JSONObject(msg.obj.toString());
                String result = jsonObject.getString("data");
                // The update path needs both a success type and a particular marker text inside
                // data. Any other reply either logs the user out for one specific message or shows
                // the already-newest dialog.
                if (!jsonObject.getString("type").equals("success") || !result.contains("有更新")) {
                    String message = jsonObject.getString("message");
                    if (message.equals("用户已注销")) {
                        ToastUtil.handleLogout(this.activity);
                        return;
                    }
                    MyDialog dialog = new MyDialog(this.activity, R.style.MyDialog, this.activity.getResources().getString(R.string.already_new_version), "", this.activity.getResources().getString(R.string.confirm), new ChooseDeviceDialogListener(this));
                    dialog.show();
                } else {
                    // The first four characters of data are dropped, and the rest becomes
                    // updateInfo. For example, "abcdXYZ" gives "XYZ".
                    HideService.updateInfo = result.substring(4);
                    this.activity.deviceLoader.showUpdate(HideService.updateInfo);
                }
            } else if (msg.what == 156) {
                // "data" is read once as text for the "[]" check and again below as an array.
                JSONObject jsonObject = new JSONObject(msg.obj.toString());
                String data = jsonObject.getString("data");
                if (jsonObject.getString("type").equals("success")) {
                    // The no-data toast needs the exact text "[]" and a box-list reply that had no
                    // boxes. An empty array while owned boxes exist falls through, adds nothing
                    // and re-sorts.
                    if (data.equals("[]") && this.activity.boxListEmpty) {
                        ToastUtil.showToast(this.activity, R.string.data_null);
                        this.activity.emptyLayout.setVisibility(View.VISIBLE);
                        this.activity.deviceList.setVisibility(View.GONE);
                        return;
                    }
                    JSONArray array = jsonObject.getJSONArray("data");
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject object = (JSONObject) array.get(i);
                        BoxInfo boxInfo = new BoxInfo();
                        boxInfo.setType(object.getString("type"));
                        boxInfo.setModel(object.getString("model"));
                        boxInfo.setSize(object.getString("size"));
                        boxInfo.setFloor(object.getString("floor"));
                        boxInfo.setWeight(object.getString("weight"));
                        boxInfo.setColor(object.getString("color"));
                        boxInfo.setBoxNum(object.getString("boxNum"));
                        boxInfo.setAgentName(object.getString("agentName"));
                        boxInfo.setLease(object.getString("lease"));
                        // startTime and endTime are passed through DateUtil.formatDate, while
                        // endTimeText keeps the raw endTime.
                        String startTime = DateUtil.formatDate(object.getString("startTime"));
                        String endTime = DateUtil.formatDate(object.getString("endTime"));
                        boxInfo.setStartTime(startTime);
                        boxInfo.setEndTime(endTime);
                        boxInfo.setStatus(object.getString("status"));
                        boxInfo.setDays(object.getString("days"));
                        boxInfo.setAmount(object.getString("amount"));
                        boxInfo.setNetworkStatus(object.getString("networkStatus"));
                        boxInfo.setBoxVersion(object.getString("boxVersion"));
                        boxInfo.setNetworkName(object.getString("networkName"));
                        boxInfo.setPropertyId(object.getString("propertyId"));
                        boxInfo.setPictureUrl(object.getString("pictureUrl"));
                        boxInfo.setBranchId(object.getString("branchId"));
                        boxInfo.setAgentAreaId(object.getString("agentAreaId"));
                        boxInfo.setBoxName(object.getString("boxName"));
                        boxInfo.setDaysPrice(object.getString("daysPrice"));
                        boxInfo.setEndTimeText(object.getString("endTime"));
                        boxInfo.setSickName(object.getString("sickName"));
                        boxInfo.setLoginName(object.getString("loginName"));
                        // boxType 2 marks rental rows, which are appended to the same shared list
                        // as the owned boxes.
                        boxInfo.setBoxType(2);
                        HideService.boxList.add(boxInfo);
                    }
                    // Owned and rental entries are sorted together, so they interleave by sort
                    // key.
                    Collections.sort(HideService.boxList, new RentalSortComparator(this));
                    this.activity.deviceList.setVisibility(View.VISIBLE);
                    this.activity.emptyLayout.setVisibility(View.GONE);
                    if (ChooseDevice.boxAdapter != null) {
                        ChooseDevice.boxAdapter.notifyDataSetChanged();
                    } else {
                        ChooseDevice.boxAdapter = new BoxListAdapter(this.activity, DateUtil.formatDate(this.activity.serverTime), HideService.boxList);
                        this.activity.deviceList.setAdapter(ChooseDevice.boxAdapter);
                    }
                    this.activity.deviceCountText.setText(String.valueOf(HideService.boxList.size()));
                    return;
                }
                // The hqsjsb toast covers any non-success rental reply, and the list is left
                // untouched.
                ToastUtil.showToast(this.activity, R.string.hqsjsb);
            } else if (msg.what == 172) {
                // Codes 172 and 175 only refresh adapters that already exist. They never create
                // one.
                if (ChooseDevice.boxAdapter != null) {
                    ChooseDevice.boxAdapter.notifyDataSetChanged();
                }
            } else if (msg.what == 175) {
                if (ChooseDevice.menuAdapter != null) {
                    ChooseDevice.menuAdapter.notifyDataSetChanged();
                }
            } else if (msg.what == 181) {
                if (msg.obj != null) {
                    String reply = msg.obj.toString();
                    // boxVersion is parsed as an integer. For example, "8" opens
                    // WiFiBoxNotExistActivity and "9" opens AddFingerprintNetActivity. Text that
                    // is not a number throws and opens nothing.
                    if (Integer.parseInt(new JSONObject(reply).getJSONObject("data").getString("boxVersion")) < 9) {
                        // Both branches set the same flags and pass newBoxNum. Only the target
                        // screen differs.
                        this.activity.fingerDialogFlag = "no";
                        HideService.addFingerFlag = "1";
                        Intent intent = new Intent(this.activity, WiFiBoxNotExistActivity.class);
                        intent.putExtra("boxNum", this.activity.newBoxNum);
                        this.activity.startActivity(intent);
                        return;
                    }
                    this.activity.fingerDialogFlag = "no";
                    HideService.addFingerFlag = "1";
                    Intent intent = new Intent(this.activity, AddFingerprintNetActivity.class);
                    intent.putExtra("boxNum", this.activity.newBoxNum);
                    this.activity.startActivity(intent);
                }
            }
        } catch (Exception e) {
            // Every failure, from JSON parsing to the casts, ends up here. It is only logged, so
            // the wait bar closed above stays closed.
            e.printStackTrace();
        }
    }
}
