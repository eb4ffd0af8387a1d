/*
 * Reads the display height and the system status bar height, in pixels, from the context's
 * resources.
 */
package com.almevel.framework.utils;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * Screen measures in pixels.
 */
public class ScreenUtils {

    public static int getScreenHeight(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return dm.heightPixels;
    }

    public static int getStatusHeight(Context context) {
        // getIdentifier returns 0 when the platform has no such dimen, and the height then falls
        // back to 0.
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }
}
