/*
 * Turns the server's millisecond timestamps into dates.
 */
package com.galnelix.smartzhongyu.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateUtil {

    // the server's time, milliseconds since 1970 as text, as the date the rows show
    public static String formatDate(String time) {
        // Uses the device's time zone, so "0" gives 1970-01-01 only at UTC or east of it. Text
        // that is not a whole number throws NumberFormatException.
        return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date(Long.parseLong(time)));
    }
}
