/*
 * Tells whether a timestamp falls on the local calendar day before today.
 */
package com.lz.chengyu.view;

import java.util.Calendar;

public class CalendarUtil {

    /**
     * 时间戳是否在昨天（本地时区）
     */
    public static boolean isYesterday(long mLongTime) {
        Calendar yesterday = Calendar.getInstance();
        yesterday.add(Calendar.DAY_OF_YEAR, -1);
        Calendar time = Calendar.getInstance();
        time.setTimeInMillis(mLongTime);
        // Year and day of year are compared together; on January 1, yesterday is day 365 or 366 of
        // the year before.
        return time.get(Calendar.YEAR) == yesterday.get(Calendar.YEAR)
                && time.get(Calendar.DAY_OF_YEAR) == yesterday.get(Calendar.DAY_OF_YEAR);
    }
}
