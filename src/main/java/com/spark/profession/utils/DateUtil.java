package com.spark.profession.utils;

import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 时间格式化
 */
public class DateUtil {

    private static final String[] PATTERNS = {"yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm", "yyyy-MM-dd"};

    /**
     * Formats a time in milliseconds as minutes and seconds, e.g. 65000 gives "01:05" and
     * 4500000 gives "75:00".
     */
    public static String formateTimerMinAndSec(long millis) {
        long seconds = millis / 1000;
        return String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60);
    }

    /**
     * Turns a server time ("yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm" or "yyyy-MM-dd") into how long
     * ago it was: "刚刚" under a minute, "N分钟前", "N小时前", "N天前" under a week, and the date
     * "yyyy-MM-dd" after that or for a time in the future. Text that is not such a time comes back
     * unchanged.
     */
    public static String timeLogic(String time) {
        if (time == null) {
            return null;
        }
        Date date = parse(time.trim());
        if (date == null) {
            return time;
        }
        long seconds = (System.currentTimeMillis() - date.getTime()) / 1000;
        if (seconds < 0 || seconds >= 7 * 24 * 3600) {
            return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(date);
        }
        if (seconds < 60) {
            return "刚刚";
        }
        if (seconds < 3600) {
            return seconds / 60 + "分钟前";
        }
        if (seconds < 24 * 3600) {
            return seconds / 3600 + "小时前";
        }
        return seconds / (24 * 3600) + "天前";
    }

    private static Date parse(String time) {
        for (String pattern : PATTERNS) {
            SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.US);
            format.setLenient(false);
            ParsePosition position = new ParsePosition(0);
            Date date = format.parse(time, position);
            if (date != null && position.getIndex() == time.length()) {
                return date;
            }
        }
        return null;
    }
}
