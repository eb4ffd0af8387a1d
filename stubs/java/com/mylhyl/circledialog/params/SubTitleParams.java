// Stand-in for the CircleDialog library (not served): parameters of the subtitle.
package com.mylhyl.circledialog.params;

/**
 * 副标题参数，height 为像素
 */
public class SubTitleParams {
    public String text;
    public int height = 40;
}
