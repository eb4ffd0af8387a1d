// Stand-in for the CircleDialog library (not served): parameters of the whole dialog.
package com.mylhyl.circledialog.params;

/**
 * 对话框整体参数
 */
public class DialogParams {
    /** 列表项、按钮按下时的背景色 */
    public int backgroundColorPress = 0xFFEAEAEA;
    /** 窗口动画样式，0 为默认 */
    public int animStyle;
    public boolean cancelable = true;
    public boolean canceledOnTouchOutside = true;
}
