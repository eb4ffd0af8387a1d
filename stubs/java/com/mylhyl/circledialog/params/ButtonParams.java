// Stand-in for the CircleDialog library (not served): parameters of one button.
package com.mylhyl.circledialog.params;

/**
 * 按钮参数，backgroundColorPress 为 0 时用对话框的按下色
 */
public class ButtonParams {
    public String text;
    public int textColor = 0xFF007AFF;
    public int backgroundColorPress;
}
