package com.garbebex.sharkey.util;

import java.util.Calendar;

public class TimeUtil {
    /** Start of the day index days ago, in ms. */
    public static long indexToTime(int index) {
        Calendar day = Calendar.getInstance();
        day.set(Calendar.HOUR_OF_DAY, 0);
        day.set(Calendar.MINUTE, 0);
        day.set(Calendar.SECOND, 0);
        day.set(Calendar.MILLISECOND, 0);
        day.add(Calendar.DAY_OF_MONTH, -index);
        return day.getTimeInMillis();
    }
}
