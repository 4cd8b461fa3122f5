/*
 * Carries a user's fields. Only id, loginName and userName have getters, and UserDao stores and
 * reads back just those three.
 */
package com.galnelix.smartzhongyu.db;

public class UserInfo {
    /**
     * Matched against HideService.userId by UserDao.getCurrentUser.
     */
    private String id;
    /**
     * The users table's primary key. UserDao.saveUser takes it as a separate argument instead of
     * reading this field, and getCurrentUser fills it from the row.
     */
    private String loginName;
    private String userName;
    /**
     * This field and those below have no column in the users table, so a user loaded by
     * getCurrentUser has them all null.
     */
    private String userFinger1;
    private String userFinger2;
    private String userFinger3;
    private String userPhone;
    private String userPhoto;
    private String userListenDate;
    private String userMail;
    private String hasDisturb;

    public String getId() {
        return this.id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getLoginName() {
        return this.loginName;
    }

    public void setLoginName(String loginName) {
        this.loginName = loginName;
    }

    public String getUserName() {
        return this.userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setUserFinger1(String userFinger1) {
        this.userFinger1 = userFinger1;
    }

    public void setUserFinger2(String userFinger2) {
        this.userFinger2 = userFinger2;
    }

    public void setUserFinger3(String userFinger3) {
        this.userFinger3 = userFinger3;
    }

    public void setUserPhone(String userPhone) {
        this.userPhone = userPhone;
    }

    public void setUserPhoto(String userPhoto) {
        this.userPhoto = userPhoto;
    }

    public void setUserListenDate(String userListenDate) {
        this.userListenDate = userListenDate;
    }

    public void setUserMail(String userMail) {
        this.userMail = userMail;
    }

    public void setHasDisturb(String hasDisturb) {
        this.hasDisturb = hasDisturb;
    }
}
