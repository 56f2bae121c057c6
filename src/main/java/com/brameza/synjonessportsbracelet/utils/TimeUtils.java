package com.brameza.synjonessportsbracelet.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Dates as the screens use them: day keys are the start of the day in local time, and the week
 * index is Calendar.DAY_OF_WEEK (Sunday = 1).
 */
public final class TimeUtils {
    private TimeUtils() {
    }

    public static String date2String(Date date, String pattern) {
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(date);
    }

    public static Date millis2Date(long millis) {
        return new Date(millis);
    }

    public static long string2Millis(String time, String pattern) {
        try {
            return new SimpleDateFormat(pattern, Locale.getDefault()).parse(time).getTime();
        } catch (ParseException e) {
            return -1;
        }
    }

    /** "yyyy-MM-dd" to the millis of that day's start. */
    public static Long date2Long(String date) {
        return string2Millis(date, "yyyy-MM-dd");
    }

    public static String getTheDateBeforeStr(int daysBefore, String pattern) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_MONTH, -daysBefore);
        return date2String(c.getTime(), pattern);
    }

    public static int getWeekIndex(Date date) {
        Calendar c = Calendar.getInstance();
        c.setTime(date);
        return c.get(Calendar.DAY_OF_WEEK);
    }

    public static String getNowTimeString(String pattern) {
        return date2String(new Date(), pattern);
    }
}
