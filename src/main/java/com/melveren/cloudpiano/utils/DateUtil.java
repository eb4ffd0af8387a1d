package com.melveren.cloudpiano.utils;

import com.melveren.cloudpiano.widget.views.HistogramView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * 练琴记录用的日期工具。日期文本都是 "yyyy-MM-dd"。
 * 一周从周日开始（和 Calendar.DAY_OF_WEEK 一样：1 是周日，7 是周六），
 * 数组下标 0 是本周周日，6 是本周周六。
 */
public class DateUtil {

    private static final String[] WEEKS = {"周日", "周一", "周二", "周三", "周四", "周五", "周六"};

    private DateUtil() {
    }

    private static SimpleDateFormat dayFormat() {
        return new SimpleDateFormat("yyyy-MM-dd");
    }

    /**
     * 今天，例如 "2018-03-05"
     */
    public static String getCurrentDate() {
        return dayFormat().format(new Date());
    }

    /**
     * 毫秒时间所在的那天
     */
    public static String formatDatetoString(long time) {
        return dayFormat().format(new Date(time));
    }

    /**
     * "yyyy-MM-dd" 那天零点的毫秒时间，格式不对时为 0
     */
    public static long formatDateStringtolong(String date) {
        try {
            return dayFormat().parse(date).getTime();
        } catch (ParseException e) {
            return 0;
        }
    }

    /**
     * date 是不是今天（"2018-3-5" 这样不补零的也认）
     */
    public static boolean IsToday(String date) {
        long time = formatDateStringtolong(date);
        return time != 0 && getCurrentDate().equals(formatDatetoString(time));
    }

    /**
     * 星期几的文字：1 是 "周日"，2 是 "周一"……7 是 "周六"，其他数字为 ""
     */
    public static String intToWeek(int week) {
        if (week < 1 || week > 7) {
            return "";
        }
        return WEEKS[week - 1];
    }

    /**
     * 本周从周日开始 days 天里每天零点的毫秒时间
     */
    public static long[] getDateValue(int days) {
        long[] values = new long[days];
        Calendar calendar = weekStart();
        for (int i = 0; i < days; i++) {
            values[i] = calendar.getTimeInMillis();
            calendar.add(Calendar.DAY_OF_MONTH, 1);
        }
        return values;
    }

    /**
     * 本周从周日开始 days 天的日期文本
     */
    public static String[] getWeekDates(int days) {
        String[] dates = new String[days];
        long[] values = getDateValue(days);
        for (int i = 0; i < days; i++) {
            dates[i] = formatDatetoString(values[i]);
        }
        return dates;
    }

    /**
     * 本周 days 天的空柱状图数据：每天只有星期和日期（"03/05"），时长为 0，也没有定的日期，
     * 用来在练琴记录取到之前显示，或把上一次的数据清掉。
     */
    public static HistogramView.HistogramEntity[] genEmptyWeekData(int days) {
        HistogramView.HistogramEntity[] data = new HistogramView.HistogramEntity[days];
        String[] dates = getWeekDates(days);
        for (int i = 0; i < days; i++) {
            data[i] = new HistogramView.HistogramEntity(intToWeek(i % 7 + 1), dates[i].substring(5).replace("-", "/"), "0h", 0, 0, 0, 0);
        }
        return data;
    }

    /**
     * 本周周日零点
     */
    private static Calendar weekStart() {
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DAY_OF_MONTH, Calendar.SUNDAY - calendar.get(Calendar.DAY_OF_WEEK));
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar;
    }
}
