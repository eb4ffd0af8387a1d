// Stand-in for the fourmob datetimepicker's date.TimePicker (the served 0.0.2 lacks it): an hour/minute picker shown as a bottom dialog.
package com.fourmob.datetimepicker.date;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.os.Build;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import java.util.Locale;

/**
 * 时间选择器：在起止时间范围内选小时和分钟，点“确定”回调 OnTimePickListener。
 */
public class TimePicker {

    public interface OnTimePickListener {
        void onTimePicked(String hour, String minute);
    }

    private final Activity activity;
    private final int mode;
    private boolean topLineVisible = true;
    private boolean lineVisible = true;
    private boolean wheelModeEnable = true;
    private int startHour = 0, startMinute = 0;
    private int endHour = 23, endMinute = 59;
    private int selectedHour = 0, selectedMinute = 0;
    private OnTimePickListener onTimePickListener;

    private Dialog dialog;
    private NumberPicker hourView;
    private NumberPicker minuteView;

    /**
     * @param mode 显示哪些滚轮：1 小时，2 分钟，3 小时和分钟
     */
    public TimePicker(Activity activity, int mode) {
        this.activity = activity;
        this.mode = mode;
    }

    public void setTopLineVisible(boolean topLineVisible) {
        this.topLineVisible = topLineVisible;
    }

    public void setLineVisible(boolean lineVisible) {
        this.lineVisible = lineVisible;
    }

    /**
     * 滚轮到头后是否循环
     */
    public void setWheelModeEnable(boolean wheelModeEnable) {
        this.wheelModeEnable = wheelModeEnable;
    }

    public void setRangeStart(int startHour, int startMinute) {
        this.startHour = startHour;
        this.startMinute = startMinute;
    }

    public void setRangeEnd(int endHour, int endMinute) {
        this.endHour = endHour;
        this.endMinute = endMinute;
    }

    public void setSelectedHour(String hour) {
        selectedHour = Integer.parseInt(hour.trim());
    }

    public void setSelectedMinute(String minute) {
        selectedMinute = Integer.parseInt(minute.trim());
    }

    public void setOnTimePickListener(OnTimePickListener onTimePickListener) {
        this.onTimePickListener = onTimePickListener;
    }

    public void show() {
        if (dialog == null) {
            dialog = createDialog();
        }
        dialog.show();
    }

    private Dialog createDialog() {
        Dialog d = new Dialog(activity);
        d.requestWindowFeature(Window.FEATURE_NO_TITLE);

        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);

        // 顶部：取消 / 确定
        LinearLayout bar = new LinearLayout(activity);
        bar.setOrientation(LinearLayout.HORIZONTAL);
        TextView cancel = barButton("取消", Gravity.LEFT | Gravity.CENTER_VERTICAL);
        TextView ok = barButton("确定", Gravity.RIGHT | Gravity.CENTER_VERTICAL);
        bar.addView(cancel, new LinearLayout.LayoutParams(0, dp(44), 1));
        bar.addView(ok, new LinearLayout.LayoutParams(0, dp(44), 1));
        root.addView(bar);

        View topLine = new View(activity);
        topLine.setBackgroundColor(0xFFDDDDDD);
        topLine.setVisibility(topLineVisible ? View.VISIBLE : View.GONE);
        root.addView(topLine, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));

        LinearLayout wheels = new LinearLayout(activity);
        wheels.setOrientation(LinearLayout.HORIZONTAL);
        wheels.setGravity(Gravity.CENTER);
        hourView = new NumberPicker(activity);
        minuteView = new NumberPicker(activity);
        hourView.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        minuteView.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        NumberPicker.Formatter twoDigits = new NumberPicker.Formatter() {
            @Override
            public String format(int value) {
                return String.format(Locale.US, "%02d", value);
            }
        };
        hourView.setFormatter(twoDigits);
        minuteView.setFormatter(twoDigits);
        if (!lineVisible && Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            hourView.setSelectionDividerHeight(0);
            minuteView.setSelectionDividerHeight(0);
        }
        TextView colon = new TextView(activity);
        colon.setText(":");
        colon.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        colon.setPadding(dp(8), 0, dp(8), 0);
        if ((mode & 1) != 0) {
            wheels.addView(hourView);
        }
        if ((mode & 3) == 3) {
            wheels.addView(colon);
        }
        if ((mode & 2) != 0) {
            wheels.addView(minuteView);
        }
        root.addView(wheels, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        int hour = Math.max(startHour, Math.min(endHour, selectedHour));
        hourView.setMinValue(startHour);
        hourView.setMaxValue(endHour);
        hourView.setValue(hour);
        hourView.setWrapSelectorWheel(wheelModeEnable);
        updateMinuteRange(hour, selectedMinute);
        hourView.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                updateMinuteRange(newVal, minuteView.getValue());
            }
        });

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (onTimePickListener != null) {
                    onTimePickListener.onTimePicked(String.valueOf(hourView.getValue()), String.valueOf(minuteView.getValue()));
                }
            }
        });

        d.setContentView(root);
        Window window = d.getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        }
        return d;
    }

    /**
     * 分钟范围随小时变：起始小时从起始分钟开始，结束小时到结束分钟为止
     */
    private void updateMinuteRange(int hour, int minute) {
        int min = hour == startHour ? startMinute : 0;
        int max = hour == endHour ? endMinute : 59;
        minuteView.setMinValue(min);
        minuteView.setMaxValue(max);
        minuteView.setValue(Math.max(min, Math.min(max, minute)));
        minuteView.setWrapSelectorWheel(wheelModeEnable);
    }

    private TextView barButton(String text, int gravity) {
        TextView tv = new TextView(activity);
        tv.setText(text);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        tv.setTextColor(0xFF333333);
        tv.setGravity(gravity);
        tv.setPadding(dp(16), 0, dp(16), 0);
        return tv;
    }

    private int dp(int value) {
        return (int) (value * activity.getResources().getDisplayMetrics().density + 0.5f);
    }
}
