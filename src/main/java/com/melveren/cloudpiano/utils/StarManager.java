/*
 * Marks star views by index: with five children and num 3, children 0 to 2 are selected and 3 to 4
 * are not, and a num of 0 or less clears all of them.
 */
package com.melveren.cloudpiano.utils;

import android.content.Context;
import android.view.ViewGroup;

/**
 * 打星：容器里的前 num 颗星选中（亮），其余不选中。星星的亮 / 暗由布局里各自的 selector 显示。
 */
public class StarManager {

    private StarManager() {
    }

    public static void addStar(Context context, ViewGroup container, int num) {
        for (int i = 0; i < container.getChildCount(); i++) {
            container.getChildAt(i).setSelected(i < num);
        }
    }
}
