/*
 * Formats a millisecond duration as minutes and seconds, with hours added once it reaches an hour,
 * and epoch milliseconds as local date-time, and cuts a server date-time down to its date.
 */
package com.melveren.cloudpiano.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 时间显示
 */
public class TimeChange {

    private TimeChange() {
    }

    /**
     * 播放时长（毫秒）显示成 "分:秒"，满一小时是 "时:分:秒"，例如 125000 得到 "02:05"
     */
    public static String generateTime(long time) {
        // Integer division drops the remainder, so 125999 ms still gives 125 s and "02:05".
        long totalSeconds = time / 1000;
        long seconds = totalSeconds % 60;
        long minutes = (totalSeconds / 60) % 60;
        // Hours never wrap: 90000000 ms is 25 h and gives "25:00:00".
        long hours = totalSeconds / 3600;
        if (hours > 0) {
            return String.format(Locale.US, "%02d:%02d:%02d", hours, minutes, seconds);
        }
        return String.format(Locale.US, "%02d:%02d", minutes, seconds);
    }

    /**
     * 毫秒时间显示成 "yyyy-MM-dd HH:mm"
     */
    public static String getStringDate(long time) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(time));
    }

    /**
     * 服务器的发布时间 "yyyy-MM-dd HH:mm:ss" 只显示日期部分 "yyyy-MM-dd"
     */
    public static String simpleTime(String time) {
        if (time == null) {
            return "";
        }
        return time.length() > 10 ? time.substring(0, 10) : time;
    }
}
