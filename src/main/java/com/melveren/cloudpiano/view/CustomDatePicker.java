/*
 * Shows a bottom dialog with five number wheels (year, month, day, hour, minute) whose choice is
 * held in selectedCalendar and kept between startCalendar and endCalendar. The constructor parses
 * both bounds with the yyyy-MM-dd HH:mm pattern and builds the dialog only when both parse and
 * start is strictly before end. Each public method checks canAccess first, because the pickers
 * exist only then. Every wheel change writes all wheels into selectedCalendar, then clamps it and
 * rebuilds each column's range, so the columns cascade from year down to minute. Confirming sends
 * the result through both handler methods.
 */
package com.melveren.cloudpiano.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 底部弹出的日期时间选择器：年、月、日、时、分五列滚轮，只能在起止时间之间选择
 */
public class CustomDatePicker {

    /**
     * 选择结果回调
     */
    public interface ResultHandler {
        void handle(Date date);

        /**
         * On confirm both methods are called, the Date one first and then the formatted string.
         */
        void handle(String time);
    }

    private static final String FORMAT_TIME = "yyyy-MM-dd HH:mm";
    private static final String FORMAT_DATE = "yyyy-MM-dd";

    private final Context context;
    private final ResultHandler handler;
    private final Calendar startCalendar = Calendar.getInstance();
    private final Calendar endCalendar = Calendar.getInstance();
    private final Calendar selectedCalendar = Calendar.getInstance();
    // 起止时间解析成功才能弹出
    private boolean canAccess;
    private boolean showTime = true;
    /**
     * Kept so setRange can re-apply wrapping each time a column's range is rebuilt.
     */
    private boolean loop = true;

    private Dialog datePickerDialog;
    private NumberPicker yearPicker, monthPicker, dayPicker, hourPicker, minutePicker;

    /**
     * @param startDate 起始时间 yyyy-MM-dd HH:mm
     * @param endDate   结束时间 yyyy-MM-dd HH:mm
     */
    public CustomDatePicker(Context context, ResultHandler resultHandler, String startDate, String endDate) {
        this.context = context;
        this.handler = resultHandler;
        SimpleDateFormat sdf = new SimpleDateFormat(FORMAT_TIME, Locale.CHINA);
        try {
            startCalendar.setTime(sdf.parse(startDate));
            endCalendar.setTime(sdf.parse(endDate));
            // Equal bounds also leave canAccess false, so a zero-length range never shows a
            // dialog.
            canAccess = startCalendar.before(endCalendar);
        } catch (ParseException e) {
            e.printStackTrace();
            canAccess = false;
        }
        if (canAccess) {
            initDialog();
        }
    }

    private void initDialog() {
        datePickerDialog = new Dialog(context);
        datePickerDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        datePickerDialog.setCancelable(true);

        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);

        // 标题栏：取消 / 确定
        LinearLayout title = new LinearLayout(context);
        title.setOrientation(LinearLayout.HORIZONTAL);
        TextView tvCancel = createButton("取消");
        TextView tvSelect = createButton("确定");
        View space = new View(context);
        title.addView(tvCancel);
        // The weighted zero-width spacer pushes Cancel to the left edge and Confirm to the right.
        title.addView(space, new LinearLayout.LayoutParams(0, 1, 1));
        title.addView(tvSelect);
        root.addView(title, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        LinearLayout pickers = new LinearLayout(context);
        pickers.setOrientation(LinearLayout.HORIZONTAL);
        yearPicker = addPicker(pickers);
        monthPicker = addPicker(pickers);
        dayPicker = addPicker(pickers);
        hourPicker = addPicker(pickers);
        minutePicker = addPicker(pickers);
        root.addView(pickers, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        datePickerDialog.setContentView(root);
        Window window = datePickerDialog.getWindow();
        if (window != null) {
            // Anchored to the bottom and stretched to full width, so the dialog sits like a bottom
            // sheet.
            window.setGravity(Gravity.BOTTOM);
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            window.setAttributes(lp);
        }

        NumberPicker.OnValueChangeListener listener = new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                // One listener serves all five wheels: it reads every wheel, not just the one that
                // moved, and then clamps. NumberPicker.setValue called from code does not fire
                // this listener, so updatePickers does not recurse.
                readPickers();
                updatePickers();
            }
        };
        yearPicker.setOnValueChangedListener(listener);
        monthPicker.setOnValueChangedListener(listener);
        dayPicker.setOnValueChangedListener(listener);
        hourPicker.setOnValueChangedListener(listener);
        minutePicker.setOnValueChangedListener(listener);

        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                datePickerDialog.dismiss();
            }
        });
        tvSelect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                readPickers();
                // With the time columns hidden, their old values were still read above, so hour
                // and minute are forced to 0 here.
                if (!showTime) {
                    selectedCalendar.set(Calendar.HOUR_OF_DAY, 0);
                    selectedCalendar.set(Calendar.MINUTE, 0);
                }
                Date date = selectedCalendar.getTime();
                handler.handle(date);
                // The string uses the date-only pattern when time is hidden, for example
                // 2021-02-28 instead of 2021-02-28 00:00.
                handler.handle(new SimpleDateFormat(showTime ? FORMAT_TIME : FORMAT_DATE, Locale.CHINA).format(date));
                datePickerDialog.dismiss();
            }
        });
    }

    private TextView createButton(String text) {
        TextView tv = new TextView(context);
        tv.setText(text);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        tv.setTextColor(0xff6374f3);
        int pad = (int) (context.getResources().getDisplayMetrics().density * 15);
        tv.setPadding(pad, pad, pad, pad);
        return tv;
    }

    private NumberPicker addPicker(LinearLayout parent) {
        NumberPicker picker = new NumberPicker(context);
        // Blocking descendant focus keeps the wheel's inner text field from taking focus, so
        // values can only be scrolled, not typed.
        picker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        parent.addView(picker, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        return picker;
    }

    /**
     * 是否显示时和分
     */
    public void showSpecificTime(boolean show) {
        showTime = show;
        // When the bounds were invalid the pickers were never created, so only the flag is stored.
        if (canAccess) {
            hourPicker.setVisibility(show ? View.VISIBLE : View.GONE);
            minutePicker.setVisibility(show ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * 是否允许循环滚动
     */
    public void setIsLoop(boolean isLoop) {
        loop = isLoop;
        if (canAccess) {
            yearPicker.setWrapSelectorWheel(isLoop);
            monthPicker.setWrapSelectorWheel(isLoop);
            dayPicker.setWrapSelectorWheel(isLoop);
            hourPicker.setWrapSelectorWheel(isLoop);
            minutePicker.setWrapSelectorWheel(isLoop);
        }
    }

    /**
     * 弹出选择器，time 为初始选中的时间（yyyy-MM-dd 或 yyyy-MM-dd HH:mm），超出范围时取最近的边界
     */
    public void show(String time) {
        if (!canAccess) {
            return;
        }
        Date date = null;
        try {
            // The full pattern is tried first. A date-only string like 2020-05-01 fails it and is
            // then parsed by the second pattern as midnight of that day.
            date = new SimpleDateFormat(FORMAT_TIME, Locale.CHINA).parse(time);
        } catch (ParseException e) {
            try {
                date = new SimpleDateFormat(FORMAT_DATE, Locale.CHINA).parse(time);
            } catch (ParseException e1) {
                e1.printStackTrace();
            }
        }
        // An unparseable time starts at the lower bound; updatePickers then clamps anything
        // outside the range.
        selectedCalendar.setTime(date != null ? date : startCalendar.getTime());
        updatePickers();
        datePickerDialog.show();
    }

    private void readPickers() {
        int year = yearPicker.getValue();
        // The month wheel shows 1 to 12, while Calendar months are 0-based.
        int month = monthPicker.getValue() - 1;
        Calendar c = Calendar.getInstance();
        // clear() drops the current time fields, so c is exactly the first of the chosen month and
        // is used only for that month's length.
        c.clear();
        c.set(year, month, 1);
        // The day is cut to the month's length: day 31 with February 2021 chosen becomes 28.
        int day = Math.min(dayPicker.getValue(), c.getActualMaximum(Calendar.DAY_OF_MONTH));
        selectedCalendar.set(year, month, day, hourPicker.getValue(), minutePicker.getValue(), 0);
    }

    /**
     * 把选中时间限制在起止范围内，并按当前年月刷新各列的取值范围
     */
    private void updatePickers() {
        // Clamping comes first, so every range below is computed from a value inside the bounds.
        if (selectedCalendar.before(startCalendar)) {
            selectedCalendar.setTime(startCalendar.getTime());
        } else if (selectedCalendar.after(endCalendar)) {
            selectedCalendar.setTime(endCalendar.getTime());
        }
        int year = selectedCalendar.get(Calendar.YEAR);
        int month = selectedCalendar.get(Calendar.MONTH) + 1;
        int day = selectedCalendar.get(Calendar.DAY_OF_MONTH);
        int hour = selectedCalendar.get(Calendar.HOUR_OF_DAY);

        setRange(yearPicker, startCalendar.get(Calendar.YEAR), endCalendar.get(Calendar.YEAR), year, "年");

        // A column takes its lower limit from the start only while every higher column equals the
        // start's value, and the same holds for the end. Example: start 2020-03-15 10:30 with
        // 2020-03-15 selected gives months 3 to 12, days 15 to 31 and hours 10 to 23. Minutes
        // start at 30 only when hour 10 is chosen.
        boolean startYear = year == startCalendar.get(Calendar.YEAR);
        boolean endYear = year == endCalendar.get(Calendar.YEAR);
        int minMonth = startYear ? startCalendar.get(Calendar.MONTH) + 1 : 1;
        int maxMonth = endYear ? endCalendar.get(Calendar.MONTH) + 1 : 12;
        setRange(monthPicker, minMonth, maxMonth, month, "月");

        boolean startMonth = startYear && month == startCalendar.get(Calendar.MONTH) + 1;
        boolean endMonth = endYear && month == endCalendar.get(Calendar.MONTH) + 1;
        int minDay = startMonth ? startCalendar.get(Calendar.DAY_OF_MONTH) : 1;
        // Away from the end month, the maximum is the selected month's real length, for example 29
        // for February 2020.
        int maxDay = endMonth ? endCalendar.get(Calendar.DAY_OF_MONTH) : selectedCalendar.getActualMaximum(Calendar.DAY_OF_MONTH);
        setRange(dayPicker, minDay, maxDay, day, "日");

        boolean startDay = startMonth && day == startCalendar.get(Calendar.DAY_OF_MONTH);
        boolean endDay = endMonth && day == endCalendar.get(Calendar.DAY_OF_MONTH);
        int minHour = startDay ? startCalendar.get(Calendar.HOUR_OF_DAY) : 0;
        int maxHour = endDay ? endCalendar.get(Calendar.HOUR_OF_DAY) : 23;
        setRange(hourPicker, minHour, maxHour, hour, "时");

        boolean startHour = startDay && hour == startCalendar.get(Calendar.HOUR_OF_DAY);
        boolean endHour = endDay && hour == endCalendar.get(Calendar.HOUR_OF_DAY);
        int minMinute = startHour ? startCalendar.get(Calendar.MINUTE) : 0;
        int maxMinute = endHour ? endCalendar.get(Calendar.MINUTE) : 59;
        setRange(minutePicker, minMinute, maxMinute, selectedCalendar.get(Calendar.MINUTE), "分");
    }

    private void setRange(NumberPicker picker, int min, int max, int value, String unit) {
        // 先清掉显示文字，再改范围，避免文字个数与范围不符
        picker.setDisplayedValues(null);
        picker.setMinValue(min);
        picker.setMaxValue(max);
        String[] values = new String[max - min + 1];
        for (int i = 0; i < values.length; i++) {
            // Labels are zero-padded and given the unit, so a range of 1 to 12 with 月 gives 01月
            // through 12月.
            values[i] = String.format(Locale.CHINA, "%02d", min + i) + unit;
        }
        picker.setDisplayedValues(values);
        // The value is clamped into the new range, because a value chosen under an older range may
        // lie outside it.
        picker.setValue(Math.max(min, Math.min(max, value)));
        // 改变范围后重新设置是否循环
        picker.setWrapSelectorWheel(loop);
    }
}
