// Stand-in for the CircleDialog library (not served): parameters of the text input.
package com.mylhyl.circledialog.params;

import android.text.InputType;
import android.view.Gravity;

/**
 * 输入框参数；inputHeight 和 margins（左、上、右、下）为像素
 */
public class InputParams {
    public String hintText;
    public int inputHeight = 160;
    public int gravity = Gravity.TOP | Gravity.LEFT;
    public int[] margins = new int[]{30, 30, 30, 30};
    public int inputType = InputType.TYPE_CLASS_TEXT;
}
