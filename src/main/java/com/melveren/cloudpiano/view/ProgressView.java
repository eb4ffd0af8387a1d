/*
 * A ProgressBar that defaults to the platform horizontal style: both shorter constructors chain to
 * the three-argument one and pass progressBarStyleHorizontal as the default style attribute.
 */
package com.melveren.cloudpiano.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

/**
 * 水平进度条（下载进度）
 */
public class ProgressView extends ProgressBar {

    public ProgressView(Context context) {
        this(context, null);
    }

    public ProgressView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.progressBarStyleHorizontal);
    }

    public ProgressView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
