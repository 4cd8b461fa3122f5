/*
 * Holds the password kept for signing in again, in a static field with a getter.
 */
package com.galnelix.smartzhongyu.util;

public class LoginUtil {
    // kept by the login, which is not in this code, for signing in again
    public static String autoLoginPwd = "";

    public static String getAutoLoginPwd() {
        return autoLoginPwd;
    }
}
