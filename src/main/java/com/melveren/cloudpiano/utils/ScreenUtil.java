/*
 * Static helpers for screen metrics, dp and px conversion, status bar height, orientation, window
 * flags and view sizes. Every method taking a Context falls back to ActivityManager's current
 * activity when given null. Metric reads go through getDisPlayMetrics, which casts the context to
 * Activity, so callers must pass an Activity or null.
 */
package com.melveren.cloudpiano.utils;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.melveren.cloudpiano.ActivityManager;

public class ScreenUtil {
    /**
     * This class cannot be instantiated
     */
    private ScreenUtil() {
        // Throwing here also blocks creating an instance through reflection.
        throw new UnsupportedOperationException("cannot be instantiated");
    }

    /**
     * Returns all-zero metrics when no context is given and no activity is current.
     */
    public static DisplayMetrics getDisPlayMetrics(Context context) {
        if (context == null) context = ActivityManager.newInstance().currentActivity();
        DisplayMetrics dm = new DisplayMetrics();
        if (context != null)
            ((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(dm);
        return dm;
    }

    /**
     * 获得屏幕（分辨率）的宽度
     */
    public static int getScreenWidth(Context context) {
        if (context == null) context = ActivityManager.newInstance().currentActivity();
        return getDisPlayMetrics(context).widthPixels;
    }

    /**
     * 获得屏幕（分辨率）的高度
     */
    public static int getScreenHeight(Context context) {
        if (context == null) context = ActivityManager.newInstance().currentActivity();
        return getDisPlayMetrics(context).heightPixels;
    }

    /**
     * 屏幕密度（0.75 / 1.0 / 1.5）
     */
    public static float getDensity(Context context) {
        if (context == null) context = ActivityManager.newInstance().currentActivity();
        return getDisPlayMetrics(context).density;
    }

    /**
     * 屏幕密度 （120 / 160 / 240）
     */
    public static int getDensityDpi(Context context) {
        if (context == null) context = ActivityManager.newInstance().currentActivity();
        return getDisPlayMetrics(context).densityDpi;
    }

    /**
     * 根据手机的分辨率从 dp(像素) 的单位 转成为 px(pixel)
     */
    public static int dip2px(Context context, float dpValue) {
        if (context == null) context = ActivityManager.newInstance().currentActivity();
        // Adding 0.5 before truncating rounds positive values to the nearest pixel: 5 dp at
        // density 2.75 is 13.75 + 0.5 = 14.25, giving 14.
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * 根据手机的分辨率从 px(pixel) 的单位 转成为 dp(像素)
     */
    public static int px2dip(Context context, float pxValue) {
        if (context == null) context = ActivityManager.newInstance().currentActivity();
        final float scale = context.getResources().getDisplayMetrics().density;
        // Same rounding the other way: 100 px at density 3.0 is 33.33 + 0.5, giving 33.
        return (int) (pxValue / scale + 0.5f);
    }

    /**
     * 获取状态栏的高度
     */
    public static int getStatusBarHeight(Context context) {
        if (context == null) context = ActivityManager.newInstance().currentActivity();
        int result = 0;
        // Looks up the framework's status bar dimension by name; an id of 0 means it was not
        // found, so 0 is returned.
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = context.getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }

    /**
     * 获取状态栏的高度，在程序一运行的时候调用
     */
    public static int getStatusHeight(Context context) {
        // Reads the id through reflection on the framework's internal dimen class and returns -1
        // when any step throws.
        int statusHeight = -1;
        try {
            Class<?> clazz = Class.forName("com.android.internal.R$dimen");
            Object object = clazz.newInstance();
            int height = Integer.parseInt(clazz.getField("status_bar_height").get(object).toString());
            statusHeight = context.getResources().getDimensionPixelSize(height);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return statusHeight;
    }

    /**
     * 计算中心view宽度
     */
    public static int viewWidth() {
        // Returns the smaller of half the long edge and the full short edge, each less 5 dp on
        // both sides. At 1920x1080 and density 3, the margin is 30 px, so first is 930 and second
        // is 1050, giving 930.
        Activity mContext = ActivityManager.newInstance().currentActivity();
        int screenHeight = getScreenHeight(mContext);
        int screenWidth = getScreenWidth(mContext);
        int longEdge = Math.max(screenWidth, screenHeight);
        int shortEdge = Math.min(screenWidth, screenHeight);
        int first = longEdge / 2 - dip2px(mContext, 5) * 2;
        int second = shortEdge - dip2px(mContext, 5) * 2;
        return first <= second ? first : second;
    }

    /**
     * 是否是横屏 判断横竖屏，判断屏幕的宽高，如果宽度>高度判定为横屏
     *
     * @param activity
     * @return true : 横屏 ， false ：竖屏
     */
    public static boolean isLandOrientScreen(Activity activity) {
        // When the configuration reports neither orientation, the screen size decides; equal width
        // and height count as landscape.
        int ort = activity.getResources().getConfiguration().orientation;
        if (ort != Configuration.ORIENTATION_LANDSCAPE && ort != Configuration.ORIENTATION_PORTRAIT) {
            int width = getScreenWidth(activity);
            int height = getScreenHeight(activity);
            ort = width < height ? Configuration.ORIENTATION_PORTRAIT : Configuration.ORIENTATION_LANDSCAPE;
        }
        return !(ort != Configuration.ORIENTATION_LANDSCAPE);
    }

    /**
     * 去掉标题栏
     *
     * @param activity
     */
    public static void setNoTitleBar(Activity activity) {
        // Android requires window features to be requested before the activity's content is set.
        activity.requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    /**
     * 隐藏状态栏
     *
     * @param activity
     */
    public static void setFullScreen(Activity activity) {
        activity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    /**
     * 取消隐藏状态栏
     *
     * @param activity
     */
    public static void cancelFullScreen(Activity activity) {
        activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    /**
     * 设置view 的 w  h
     *
     * @param view
     * @param w
     * @param h
     */
    public static void setWH(View view, int w, int h) {
        // The view must already carry layout params, such as from being added to a parent, since
        // they are changed in place and set again to trigger a relayout.
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        layoutParams.width = w;
        layoutParams.height = h;
        view.setLayoutParams(layoutParams);
    }

    public static void setHWrap(View view) {
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        view.setLayoutParams(layoutParams);
    }

    /**
     * Sets a fixed width and lets the height wrap its content.
     */
    public static void setW(View view, int w) {
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        layoutParams.width = w;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        view.setLayoutParams(layoutParams);
    }

    /**
     * Sets a fixed width and makes the height fill the parent.
     */
    public static void setWHMach(View view, int w) {
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        layoutParams.width = w;
        layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;
        view.setLayoutParams(layoutParams);
    }
}
