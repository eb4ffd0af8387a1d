// Stand-in for the outside update/banner module (no registry serves it): the banner callback.
package com.dratara.mxupdateandroidmodule.utils;

import java.util.List;

/**
 * 轮播数据回调：图片地址和对应的链接，两个列表顺序一一对应
 */
public interface Backbean {
    void Callblackbean(List<String> blackbeanImagelist, List<String> blackbeandownlist);
}
