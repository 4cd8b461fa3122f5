/*
 * Carries one box's data between the server replies, the device list, the fingerprint screen and
 * the boxes table. The list rows read the name and either statusInfo or endTime,
 * ChangeFingerPrintActivity reads the fingers, and boxType picks a row's second line as well as
 * the sort key. BoxDao stores only boxNum, boxId, boxName, statusInfo, boxType, endTime and the
 * four counters, so every other field is lost when boxes are read back from the database.
 */
package com.galnelix.smartzhongyu.db;

/**
 * One box of the device list: an owned or timed box from the box list reply, or a rental row.
 */
public class BoxInfo {
    /**
     * Stored by BoxDao next to boxNum but never used to find a row.
     */
    private String boxId;
    /**
     * The key of the boxes table; BoxDao's update and delete find rows by it.
     */
    private String boxNum;
    /**
     * Shown as the first line of the box's row.
     */
    private String boxName;
    /**
     * The fields from here through bluetoothMac are only set through setters and have no table
     * column, so boxes loaded by BoxDao.getAll lack them.
     */
    private String doorStatus;
    private String shakeInfo;
    private String networkStatus;
    private String powerStatus;
    /**
     * The second line of a box's row, unless boxType is 2.
     */
    private String statusInfo;
    private String boxIp;
    private String networkName;
    private String hasSpecial;
    private String pwdDefault;
    private String checkVersion;
    private String boxVersion;
    private String bluetoothMac;
    /**
     * Joined with line breaks by ChangeFingerPrintActivity.refresh; an unset entry appears there
     * as the text "null".
     */
    private String finger1;
    private String finger2;
    private String finger3;
    /**
     * The second line of a rental's row, shown exactly as stored with no date formatting.
     */
    private String endTime;
    private String deviceSerial;
    private String verifyCode;
    private String cameraNo;
    /**
     * This and the rental and account fields below live only in memory; a box loaded from the
     * database has them all null.
     */
    private String type;
    private String model;
    private String size;
    private String floor;
    private String weight;
    private String color;
    private String agentName;
    private String lease;
    private String startTime;
    private String status;
    private String days;
    private String amount;
    private String propertyId;
    private String pictureUrl;
    private String branchId;
    private String agentAreaId;
    private String daysPrice;
    /**
     * Kept apart from endTime; the rows show endTime, not this text.
     */
    private String endTimeText;
    private String sickName;
    private String loginName;
    /**
     * Boxed, so an unset type is null. BoxListAdapter unboxes it to compare with 2, which throws
     * on null, so the type must be set before a box is shown.
     */
    private Integer boxType;
    /**
     * The four alarm counters start at 0 and reach the table only through BoxDao.insert;
     * BoxDao.update leaves the stored values untouched.
     */
    private int doorCount;
    private int shakeCount;
    private int networkCount;
    private int powerCount;

    public String getBoxId() {
        return this.boxId;
    }

    public void setBoxId(String boxId) {
        this.boxId = boxId;
    }

    public String getBoxNum() {
        return this.boxNum;
    }

    public void setBoxNum(String boxNum) {
        this.boxNum = boxNum;
    }

    public String getBoxName() {
        return this.boxName;
    }

    public void setBoxName(String boxName) {
        this.boxName = boxName;
    }

    public void setDoorStatus(String doorStatus) {
        this.doorStatus = doorStatus;
    }

    public void setShakeInfo(String shakeInfo) {
        this.shakeInfo = shakeInfo;
    }

    public void setNetworkStatus(String networkStatus) {
        this.networkStatus = networkStatus;
    }

    public void setPowerStatus(String powerStatus) {
        this.powerStatus = powerStatus;
    }

    public String getStatusInfo() {
        return this.statusInfo;
    }

    public void setStatusInfo(String statusInfo) {
        this.statusInfo = statusInfo;
    }

    public void setBoxIp(String boxIp) {
        this.boxIp = boxIp;
    }

    public void setNetworkName(String networkName) {
        this.networkName = networkName;
    }

    public void setHasSpecial(String hasSpecial) {
        this.hasSpecial = hasSpecial;
    }

    public void setPwdDefault(String pwdDefault) {
        this.pwdDefault = pwdDefault;
    }

    public void setCheckVersion(String checkVersion) {
        this.checkVersion = checkVersion;
    }

    public void setBoxVersion(String boxVersion) {
        this.boxVersion = boxVersion;
    }

    public void setBluetoothMac(String bluetoothMac) {
        this.bluetoothMac = bluetoothMac;
    }

    public String getFinger1() {
        return this.finger1;
    }

    public void setFinger1(String finger1) {
        this.finger1 = finger1;
    }

    public String getFinger2() {
        return this.finger2;
    }

    public void setFinger2(String finger2) {
        this.finger2 = finger2;
    }

    public String getFinger3() {
        return this.finger3;
    }

    public void setFinger3(String finger3) {
        this.finger3 = finger3;
    }

    public String getEndTime() {
        return this.endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public void setDeviceSerial(String deviceSerial) {
        this.deviceSerial = deviceSerial;
    }

    public void setVerifyCode(String verifyCode) {
        this.verifyCode = verifyCode;
    }

    public void setCameraNo(String cameraNo) {
        this.cameraNo = cameraNo;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public void setSize(String size) {
        this.size = size;
    }

    public void setFloor(String floor) {
        this.floor = floor;
    }

    public void setWeight(String weight) {
        this.weight = weight;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public void setAgentName(String agentName) {
        this.agentName = agentName;
    }

    public void setLease(String lease) {
        this.lease = lease;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setDays(String days) {
        this.days = days;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public void setPropertyId(String propertyId) {
        this.propertyId = propertyId;
    }

    public void setPictureUrl(String pictureUrl) {
        this.pictureUrl = pictureUrl;
    }

    public void setBranchId(String branchId) {
        this.branchId = branchId;
    }

    public void setAgentAreaId(String agentAreaId) {
        this.agentAreaId = agentAreaId;
    }

    public void setDaysPrice(String daysPrice) {
        this.daysPrice = daysPrice;
    }

    public void setEndTimeText(String endTimeText) {
        this.endTimeText = endTimeText;
    }

    public void setSickName(String sickName) {
        this.sickName = sickName;
    }

    public void setLoginName(String loginName) {
        this.loginName = loginName;
    }

    public Integer getBoxType() {
        return this.boxType;
    }

    /**
     * Accepts null, which getBoxType and getSortKey then return.
     */
    public void setBoxType(Integer boxType) {
        this.boxType = boxType;
    }

    // Own boxes (0) sort first, then timed boxes (1), then rentals (2).
    public Integer getSortKey() {
        // Returns boxType unchanged, so the key is null whenever boxType is.
        return this.boxType;
    }

    public int getDoorCount() {
        return this.doorCount;
    }

    public void setDoorCount(int doorCount) {
        this.doorCount = doorCount;
    }

    public int getShakeCount() {
        return this.shakeCount;
    }

    public void setShakeCount(int shakeCount) {
        this.shakeCount = shakeCount;
    }

    public int getNetworkCount() {
        return this.networkCount;
    }

    public void setNetworkCount(int networkCount) {
        this.networkCount = networkCount;
    }

    public int getPowerCount() {
        return this.powerCount;
    }

    public void setPowerCount(int powerCount) {
        this.powerCount = powerCount;
    }
}
