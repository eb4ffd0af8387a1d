/*
 * Static helper that scales a design-pixel size to the current screen in one call.
 */
package com.melveren.cloudpiano.utils;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * 按设计图缩放尺寸。设计图是 720x1280 像素，实际屏幕按宽、高两个比例里小的那个缩放，
 * 例如 1080x1920 的屏幕上，设计图的 60 像素是 90 像素。
 */
public class AbViewUtil {

    /**
     * 设计图的宽和高（像素）
     */
    private static final float UI_WIDTH = 720f;
    private static final float UI_HEIGHT = 1280f;

    private AbViewUtil() {
    }

    public static float scale(Context context, float value) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        // Uses the current orientation: landscape 1920x1080 gives min(2.67, 0.84375), so 60
        // becomes 50.6, rounded to 51 and returned as a float.
        float scale = Math.min(dm.widthPixels / UI_WIDTH, dm.heightPixels / UI_HEIGHT);
        return Math.round(value * scale);
    }
}
