// Stand-in for the Easemob chat SDK (its AAR is Android-native and can't load on the JVM): dp to px.
package com.hyphenate.util;

import android.content.Context;

public class DensityUtil {

    /**
     * dp 转 px，四舍五入
     */
    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }
}
