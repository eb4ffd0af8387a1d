// Stand-in for the fourmob datetimepicker's utils.ScreenUtils (the served 0.0.2 lacks it): keep the screen on.
package com.fourmob.datetimepicker.utils;

import android.app.Activity;
import android.content.Context;
import android.view.WindowManager;

public class ScreenUtils {

    /**
     * 界面显示期间保持屏幕常亮；context 不是 Activity 时没有窗口可设，不做事
     */
    public static void keepBright(Context context) {
        if (context instanceof Activity) {
            ((Activity) context).getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
    }
}
