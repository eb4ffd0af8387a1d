/*
 * All public methods go through show, which moves to the main thread when needed and then replaces
 * the single shared Toast. mToast is only read and written after that thread check, so only on the
 * main thread.
 */
package com.melveren.cloudpiano.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.widget.Toast;

/**
 * 吐司工具类。同一时间只留一个吐司：新的出来前先取消上一个，连点不会排成一长串。
 * 子线程里调用（例如保存线程的异常提示）时，转到主线程再弹。
 */
public class ToastUtil {

    /**
     * The most recent toast, kept so the next call can cancel it before showing its own.
     */
    private static Toast mToast;
    private static Handler mHandler = new Handler(Looper.getMainLooper());

    private ToastUtil() {
    }

    public static void showToast(Context context, String msg) {
        show(context, msg, Toast.LENGTH_SHORT, false);
    }

    public static void showLongToast(Context context, String msg) {
        show(context, msg, Toast.LENGTH_LONG, false);
    }

    /**
     * 屏幕中间显示的提示（例如蓝牙断开），比普通吐司醒目。
     */
    public static void showMyToast(Context context, String msg) {
        show(context, msg, Toast.LENGTH_LONG, true);
    }

    /**
     * 没有网络时的统一提示
     */
    public static void showNoNetToast(Context context) {
        show(context, "网络不可用，请检查网络连接", Toast.LENGTH_SHORT, false);
    }

    private static void show(final Context context, final String msg, final int duration, final boolean center) {
        if (context == null) {
            return;
        }
        // A call from another thread posts the same arguments to the main Looper and returns; on
        // the repost this check passes and the toast is shown.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    show(context, msg, duration, center);
                }
            });
            return;
        }
        if (mToast != null) {
            mToast.cancel();
        }
        // 用 ApplicationContext，吐司不会拖住已经关掉的页面；没有内容时是空白的吐司
        mToast = Toast.makeText(context.getApplicationContext(), msg == null ? "" : msg, duration);
        if (center) {
            // Gravity CENTER with zero offsets moves the toast from its default lower position to
            // the middle of the screen.
            mToast.setGravity(Gravity.CENTER, 0, 0);
        }
        mToast.show();
    }
}
