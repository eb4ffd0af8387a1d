// Stand-in for the CircleDialog library (not served): parameters of the title.
package com.mylhyl.circledialog.params;

/**
 * 标题参数
 */
public class TitleParams {
    public String text;
}
