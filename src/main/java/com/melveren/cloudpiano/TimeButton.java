/*
 * A button that, when clicked and allowed by its listener, disables itself and counts down in
 * whole seconds before re-enabling with its starting text. A java.util.Timer fires every 1000 ms
 * on a background thread and posts to the handler, which updates the label on the main thread and
 * subtracts one second from time. When the count drops below zero, clearTimer stops both timer
 * objects. onDestroy and onCreate store and restore the remaining time through map so a countdown
 * can resume.
 */
package com.melveren.cloudpiano;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.Button;

import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class TimeButton extends Button implements android.view.View.OnClickListener {
    /**
     * Countdown length in milliseconds. Only initTimer reads it, so a change made through
     * setLenght affects the next countdown, not a running one.
     */
    private long lenght = 60 * 1000;// 倒计时长度,这里给了默认60秒  
    private String textafterFormat = "已发送(%d)";//倒计时过程中显示的文字  
    private String textafter = "秒后重新获取", textbefore = "获取验证码";
    private OnTimerClickListener mOnTimerClickListener;
    private final String TIME = "time";
    private final String CTIME = "ctime";


    /**
     * @param l 监听
     */
    public void setOnClickListener(OnTimerClickListener l) {
        // TimeButton is not an OnTimerClickListener, so the constructors' setOnClickListener(this)
        // resolves to View's overload and the button handles its own clicks. A listener passed
        // here is only stored and consulted from onClick.
        if (l instanceof TimeButton)
            super.setOnClickListener(l);
        else
            this.mOnTimerClickListener = l;
    }



    private TimerTask timerTask;
    private Timer timer;
    /**
     * Remaining milliseconds, lowered by 1000 on each tick.
     */
    private long time;
    /**
     * Holds the remaining time and the moment it was saved, from onDestroy until onCreate reads
     * it.
     */
    Map<String, Long> map;

    public TimeButton(Context context) {
        super(context);
        setOnClickListener(this);
    }

    public TimeButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnClickListener(this);
    }


    @SuppressLint("HandlerLeak")
    Handler handler = new Handler() {
        @Override  
        public void handleMessage(Message msg) {
            // The label always shows whole seconds, time / 1000, taken before the decrement below.
            if (isUseFormat) {
                TimeButton.this.setText(String.format(textafterFormat,
                        time / 1000));
            } else {
                TimeButton.this.setText(time / 1000 + textafter);
            }
            // With the default 60000 the ticks show 60, 59 … 0. The tick that shows 0 leaves time
            // at -1000, so the reset happens on the 61st tick, about 60 seconds after the click.
            time -= 1000;
            if (time < 0) {
                TimeButton.this.setEnabled(true);
                TimeButton.this.setText(textbefore);
                clearTimer();
            }
        }

    };
    private boolean isUseFormat=false;

    /**
     * Builds a new Timer on each start because clearTimer cancels the old one, and a cancelled
     * Timer cannot schedule again.
     */
    private void initTimer() {
        time = lenght;
        timer = new Timer();
        timerTask = new TimerTask() {

            @Override
            public void run() {
                Log.e("TimeButton", time / 1000 + "");
                // Runs on the Timer thread, so the label is changed only through the handler.
                handler.sendEmptyMessage(1);
            }
        };
    }

    /**
     * Both fields are nulled so a later initTimer starts from fresh objects.
     */
    private void clearTimer() {
        if (timerTask != null) {
            timerTask.cancel();
            timerTask = null;
        }
        if (timer != null)
            timer.cancel();
        timer = null;
    }

    @Override
    public void onClick(View v) {
        // If onTimerClick returns false, nothing happens: the listener's onClick is not called and
        // no countdown starts.
        if (mOnTimerClickListener != null && mOnTimerClickListener.onTimerClick(v)) {
            mOnTimerClickListener.onClick(v);
            initTimer();
            if (isUseFormat) {
                this.setText(String.format(textafterFormat,
                        time / 1000));
            } else {
                this.setText(time / 1000 + textafter);
            }
            this.setEnabled(false);
            // Delay 0 makes the first tick run at once and repeat the starting second, since the
            // handler shows time before subtracting.
            timer.schedule(timerTask, 0, 1000);

        }
    }

    public void onDestroy() {
        if (map == null)
            map = new HashMap<>();
        // Saves the remaining milliseconds and the current clock time for onCreate.
        map.put("time", time);
        map.put("ctime", System.currentTimeMillis());
        clearTimer();
        Log.e("TimeButton", "onDestroy");

    }

    /**
     * map lives on this instance, so a countdown resumes only when this is called on the same
     * object that onDestroy ran on.
     */
    public void onCreate(Bundle savedInstanceState) {
        if (map == null)
            return;
        if (map.size() <= 0) {
            return;
        }
        // Elapsed time minus remaining time. Saved 40000 ms remaining and called again 15000 ms
        // later gives 15000 - 40000 = -25000, so the countdown resumes at 25 seconds. A positive
        // result means it would already have ended.
        long time = System.currentTimeMillis() - map.get("ctime")
                - map.get("time");
        // Cleared so a later call without a new onDestroy does nothing.
        map.clear();
        if (time > 0) {
            return;
        }
        initTimer();
        // The negative difference, made positive, is the time still left.
        this.time = Math.abs(time);
        timer.schedule(timerTask, 0, 1000);
        if (isUseFormat) {
            this.setText(String.format(textafterFormat,
                    this.time / 1000));
        } else {
            this.setText(this.time / 1000 + textafter);
        }
        this.setEnabled(false);

    }

    /**
     * 设置剩余显示文本
     *
     * @param textafter the textafter to set
     */
    public TimeButton setTextAfter(String textafter) {
        this.textafter = textafter;
        return this;

    }

    /**
     * 设置开始显示文本
     *
     * @param textbefore the textbefore to set
     */
    public TimeButton setTextBefore(String textbefore) {
        this.textbefore = textbefore;
        // Also shown at once, replacing the current label.
        this.setText(this.textbefore);
        return this;
    }

    /**
     * 使用格式化剩余显示文本
     *
     * @param textafterFormat
     */
    public TimeButton setTextAfterFormat(String textafterFormat) {
        this.textafterFormat = textafterFormat;
        // Once set, the format string stays in use for every later countdown.
        isUseFormat=true;
        return this;
    }


    /**
     * 设置倒计时长度
     *
     * @param lenght the lenght to set
     */
    public TimeButton setLenght(long lenght) {
        this.lenght = lenght;
        return this;
    }


    /**
     * onTimerClick decides whether a click starts the countdown; the listener's onClick runs only
     * when it returns true.
     */
    public interface OnTimerClickListener extends View.OnClickListener {
        /**
         * @param v
         * @return true 进行倒计时 ， false 不进行
         */
        boolean onTimerClick(View v);
    }
}
