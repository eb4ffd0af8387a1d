// Stand-in for trinea's auto-scroll-viewpager list helper (not served): ListUtils.isEmpty.
package cn.trinea.android.view.autoscrollviewpager;

import java.util.List;

public class ListUtils {

    /**
     * null 或没有元素时为 true
     */
    public static <V> boolean isEmpty(List<V> sourceList) {
        return sourceList == null || sourceList.size() == 0;
    }
}
