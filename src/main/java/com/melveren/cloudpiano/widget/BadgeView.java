/*
 * Shows a count as a small white, bold label on a red rounded background in the top-right corner
 * of another view. init applies the fixed style and default FrameLayout params with RIGHT|TOP
 * gravity. setTargetView puts the badge into the target's FrameLayout parent, or wraps the target
 * in a new FrameLayout that takes its place. setText is overridden so that, with hide-on-null on,
 * blank or "0" text hides the badge and any other text shows it.
 */
package com.melveren.cloudpiano.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * 角标：贴在目标View的右上角显示未读数。
 * setHideOnNull(true) 时，文字为空或为"0"就隐藏。
 */
public class BadgeView extends TextView {

    private boolean mHideOnNull = true;

    public BadgeView(Context context) {
        this(context, null);
    }

    public BadgeView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.textViewStyle);
    }

    public BadgeView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        // Adds top-right gravity params unless the badge already has FrameLayout params, so
        // addView in setTargetView places it in the corner.
        if (!(getLayoutParams() instanceof FrameLayout.LayoutParams)) {
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT,
                    Gravity.RIGHT | Gravity.TOP);
            setLayoutParams(layoutParams);
        }
        setTextColor(Color.WHITE);
        setTypeface(Typeface.DEFAULT_BOLD);
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
        // At density 2.0, 5dp of horizontal padding becomes 10px.
        setPadding(dip2Px(5), dip2Px(1), dip2Px(5), dip2Px(1));
        setGravity(Gravity.CENTER);

        // 红色圆角背景
        int radius = dip2Px(9);
        // RoundRectShape takes an x and a y radius for each of the four corners, so the 9dp radius
        // appears eight times.
        float[] radiusArray = new float[]{radius, radius, radius, radius, radius, radius, radius, radius};
        ShapeDrawable background = new ShapeDrawable(new RoundRectShape(radiusArray, null, null));
        background.getPaint().setColor(Color.RED);
        setBackgroundDrawable(background);

        // TextView's constructor can call setText before this class's field initializers run.
        // Calling this again applies the hide rule once the badge is fully built.
        setHideOnNull(true);
    }

    /**
     * 文字为空或"0"时是否隐藏
     */
    public void setHideOnNull(boolean hideOnNull) {
        mHideOnNull = hideOnNull;
        // Setting the current text again runs the visibility check in setText under the new flag.
        setText(getText());
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        // The text is trimmed first, so " 0 " hides the badge too, while "00" does not.
        if (mHideOnNull && (text == null || text.toString().trim().length() == 0
                || "0".equals(text.toString().trim()))) {
            setVisibility(View.GONE);
        } else {
            setVisibility(View.VISIBLE);
        }
        super.setText(text, type);
    }

    /**
     * 角标的外边距，单位dp
     */
    public void setBadgeMargin(int leftDipMargin, int topDipMargin, int rightDipMargin, int bottomDipMargin) {
        // The cast needs FrameLayout params, which init or a FrameLayout parent provides.
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) getLayoutParams();
        params.leftMargin = dip2Px(leftDipMargin);
        params.topMargin = dip2Px(topDipMargin);
        params.rightMargin = dip2Px(rightDipMargin);
        params.bottomMargin = dip2Px(bottomDipMargin);
        setLayoutParams(params);
    }

    /**
     * 把角标贴到目标View上；target为null时只把角标取下来。
     * 目标的父布局不是FrameLayout时，用一个FrameLayout把目标包起来，放在目标原来的位置。
     */
    public void setTargetView(View target) {
        // Detaching first lets the same badge move from one target to another.
        if (getParent() != null) {
            ((ViewGroup) getParent()).removeView(this);
        }
        if (target == null) {
            return;
        }
        // With a FrameLayout parent, the badge is added as the last child, so it draws over the
        // target. A target with no parent gets no badge.
        if (target.getParent() instanceof FrameLayout) {
            ((FrameLayout) target.getParent()).addView(this);
        } else if (target.getParent() instanceof ViewGroup) {
            ViewGroup parentContainer = (ViewGroup) target.getParent();
            // The index and params are kept so the wrapper takes the target's slot and sizing, and
            // the target then fills the wrapper.
            int groupIndex = parentContainer.indexOfChild(target);
            ViewGroup.LayoutParams parentLayoutParams = target.getLayoutParams();
            parentContainer.removeView(target);

            FrameLayout badgeContainer = new FrameLayout(getContext());
            target.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            parentContainer.addView(badgeContainer, groupIndex, parentLayoutParams);
            badgeContainer.addView(target);
            // Added after the target so the badge draws on top.
            badgeContainer.addView(this);
        }
    }

    private int dip2Px(float dip) {
        // The +0.5 rounds to the nearest pixel: 9dp at density 1.5 is 13.5, which becomes 14.
        return (int) (dip * getContext().getResources().getDisplayMetrics().density + 0.5f);
    }
}
