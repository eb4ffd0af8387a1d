/*
 * Posts short toasts for the live pages through the given activity's UI thread.
 */
package com.melveren.cloudpiano.Live.utils;

import android.app.Activity;
import android.widget.Toast;

/**
 * 直播页面用的小工具
 */
public class Util {

    /**
     * 可以在任何线程调用，提示总在界面线程显示
     */
    public static void showToast(final Activity activity, final String msg) {
        // runOnUiThread runs the toast at once when already on the UI thread, and otherwise queues
        // it.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show();
            }
        });
    }
}
