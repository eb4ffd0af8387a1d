/*
 * Static, stateless helpers that set the status bar by API level, hide the soft keyboard through
 * the focused view, read the version name and check whether this process is in the foreground. The
 * status-bar methods change the Window of whichever Activity is passed.
 */
package com.melveren.cloudpiano.utils;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

import java.util.List;

/**
 * 系统相关的工具：状态栏、软键盘、应用版本、前后台。
 */
public class SystemTool {

    private SystemTool() {
    }

    /**
     * 透明状态栏，页面内容（顶部的背景图）延伸到状态栏下面。在 setContentView 之前调用。
     */
    public static void setStatuBarColor(Activity activity) {
        // Below Lollipop nothing changes, because setStatusBarColor is not available there.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = activity.getWindow();
            // With FLAG_TRANSLUCENT_STATUS still set, the color set below would not take effect.
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            // LAYOUT_FULLSCREEN lets content start under the status bar, and LAYOUT_STABLE keeps
            // the insets the same whether the bar is shown or hidden.
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            window.setStatusBarColor(Color.TRANSPARENT);
        }
    }

    /**
     * 白色状态栏配深色图标（6.0 以下没有深色图标，用灰色状态栏免得看不清）
     */
    public static void setWhiteStatuBarColor(Activity activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            Window window = activity.getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            // This replaces all earlier visibility flags, so a LAYOUT_FULLSCREEN set by
            // setStatuBarColor on the same window is cleared.
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            window.setStatusBarColor(Color.WHITE);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = activity.getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.GRAY);
        }
    }

    /**
     * 收起软键盘
     */
    public static void hideKeyBoard(Activity activity) {
        // With no focused view there is no window token to pass, so the keyboard is left as it is.
        View view = activity.getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            // HIDE_NOT_ALWAYS does not hide a keyboard that was shown with SHOW_FORCED.
            imm.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * 应用的版本名，例如 "3.72"，取不到时是 ""
     */
    public static String getAppVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    /**
     * 应用是否在后台：本进程不是前台进程时为 true。
     */
    public static boolean isBackground(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = am.getRunningAppProcesses();
        if (processes == null) {
            // If the system returns no process list, the app is reported as being in the
            // foreground.
            return false;
        }
        for (ActivityManager.RunningAppProcessInfo process : processes) {
            // Matching on the package name checks only the process named after the package; if no
            // process matches, the result is false.
            if (process.processName.equals(context.getPackageName())) {
                return process.importance != ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
            }
        }
        return false;
    }
}
