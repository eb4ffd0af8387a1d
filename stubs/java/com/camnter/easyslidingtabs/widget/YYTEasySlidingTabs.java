// Stand-in for the EasySlidingTabs library (not served): the tab strip whose tabs widen to their text when the titles are long.
package com.camnter.easyslidingtabs.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.LinearLayout;

/**
 * 标签多、文字长时不再均分宽度，每个标签按文字宽度排开并可横向滑动。
 * setsize 传所有标签文字的总字数（调用者另加了余量）。
 */
public class YYTEasySlidingTabs extends EasySlidingTabs {
    // 每个字按 16dp 估算，总宽超过控件宽度时改为按文字排开
    private static final int CHAR_WIDTH_DP = 16;

    private int size;

    public YYTEasySlidingTabs(Context context) {
        super(context);
    }

    public YYTEasySlidingTabs(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public YYTEasySlidingTabs(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setsize(int size) {
        this.size = size;
    }

    @Override
    protected LinearLayout.LayoutParams tabLayoutParams() {
        int available = getWidth() > 0 ? getWidth() : getResources().getDisplayMetrics().widthPixels;
        if (size > 0 && dp(size * CHAR_WIDTH_DP) > available) {
            return new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
        return super.tabLayoutParams();
    }
}
