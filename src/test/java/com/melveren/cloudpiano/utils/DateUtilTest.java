/*
 * Checks DateUtil's week helpers against java.util.Calendar: getWeekDates and getDateValue with 7
 * give the dates and times of a week starting on Sunday, and the string and long conversions
 * round-trip. IsToday and getCurrentDate must match index DAY_OF_WEEK - 1, intToWeek maps 1 to 7
 * onto labels and gives an empty string outside that, and genEmptyWeekData builds seven zeroed
 * entries from the same week.
 */
package com.melveren.cloudpiano.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.melveren.cloudpiano.widget.views.HistogramView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Calendar;

/**
 * The practice record chart (PracticeRecordActivity) rests on this week rule: seven days from
 * Sunday (index 0) to Saturday, today at DAY_OF_WEEK - 1, and an empty week whose entries carry no
 * task date (GoClassActivity turns entries with a date into tasks).
 */
@RunWith(RobolectricTestRunner.class)
public class DateUtilTest {

    @Test
    public void weekRunsFromSundayWithTodayAtItsDayOfWeekIndex() {
        String[] week = DateUtil.getWeekDates(7);
        long[] values = DateUtil.getDateValue(7);

        Calendar day = Calendar.getInstance();
        day.setTimeInMillis(values[0]);
        // The first day of the week is always a Sunday.
        assertEquals(Calendar.SUNDAY, day.get(Calendar.DAY_OF_WEEK));
        for (int i = 0; i < 7; i++) {
            assertEquals(DateUtil.formatDatetoString(day.getTimeInMillis()), week[i]);
            assertEquals(week[i], DateUtil.formatDatetoString(values[i]));
            // Parsing the date string gives back exactly the stored time value.
            assertEquals(values[i], DateUtil.formatDateStringtolong(week[i]));
            day.add(Calendar.DAY_OF_MONTH, 1);
        }

        // Calendar.SUNDAY is 1, so Sunday maps to index 0 and Wednesday (4) to 3.
        int today = Calendar.getInstance().get(Calendar.DAY_OF_WEEK) - 1;
        assertEquals(DateUtil.getCurrentDate(), week[today]);
        for (int i = 0; i < 7; i++) {
            assertEquals(i == today, DateUtil.IsToday(week[i]));
        }
        assertFalse(DateUtil.IsToday("昨天"));
        // A string that is not a date parses to 0.
        assertEquals(0L, DateUtil.formatDateStringtolong("昨天"));

        assertEquals("周日", DateUtil.intToWeek(1));
        assertEquals("周三", DateUtil.intToWeek(4));
        assertEquals("周六", DateUtil.intToWeek(7));
        // Both 0 and 8 fall outside 1 to 7 and give an empty label.
        assertEquals("", DateUtil.intToWeek(0));
        assertEquals("", DateUtil.intToWeek(8));
    }

    @Test
    public void emptyWeekHasLabelsButNoTimeAndNoTaskDate() {
        String[] week = DateUtil.getWeekDates(7);
        HistogramView.HistogramEntity[] data = DateUtil.genEmptyWeekData(7);
        assertEquals(7, data.length);
        for (int i = 0; i < 7; i++) {
            assertEquals(DateUtil.intToWeek(i + 1), data[i].week);
            // The label drops the first five characters of the week's date string and turns dashes
            // into slashes.
            assertEquals(week[i].substring(5).replace("-", "/"), data[i].date);
            assertEquals(0f, data[i].count, 0f);
            // dates stays 0, so no entry carries a task date.
            assertEquals(0L, data[i].dates);
        }
    }
}
