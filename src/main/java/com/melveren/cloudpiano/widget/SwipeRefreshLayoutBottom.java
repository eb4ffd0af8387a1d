/*
 * Adds pull-up-to-load to its content view. When that view is scrolled to the bottom, an upward
 * drag past the touch slop pulls a circular spinner up from the bottom edge. onInterceptTouchEvent
 * decides when to take the gesture, onTouchEvent maps the damped drag distance through
 * moveSpinner, and release past the threshold starts refreshing and calls onRefresh. While
 * refreshing, touches pass through until the caller calls setRefreshing(false).
 */
package com.melveren.cloudpiano.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.CircularProgressDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ScrollView;

/**
 * 上拉加载：内容已经滚到底部时继续向上拖，底部出现转圈，拖够距离松手即回调 onRefresh
 */
public class SwipeRefreshLayoutBottom extends FrameLayout {

    /**
     * 上拉加载回调
     */
    public interface OnRefreshListener {
        void onRefresh();
    }

    // 转圈的直径与拖动阻尼
    private static final int CIRCLE_DIAMETER = 40;
    /**
     * CIRCLE_DIAMETER and DEFAULT_DRAG_DISTANCE are in dp and are scaled by density in the
     * constructor. DRAG_RATE halves the finger's travel.
     */
    private static final float DRAG_RATE = .5f;
    private static final int DEFAULT_DRAG_DISTANCE = 64;

    private OnRefreshListener mListener;
    private boolean mRefreshing;
    private final ImageView mCircleView;
    private final CircularProgressDrawable mProgress;
    private final int mTouchSlop;
    private final int mCircleDiameter;
    /**
     * At density 2 this is 128px of damped drag, so the finger must travel more than 256px from
     * the slop point.
     */
    private final float mTotalDragDistance;
    /**
     * mInitialDownY is where the finger went down. mInitialMotionY is that point moved up by the
     * slop, and drag distance is measured from it.
     */
    private float mInitialDownY;
    private float mInitialMotionY;
    private boolean mIsBeingDragged;

    public SwipeRefreshLayoutBottom(Context context) {
        this(context, null);
    }

    public SwipeRefreshLayoutBottom(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        // 40dp becomes 80px at density 2.
        mCircleDiameter = (int) (CIRCLE_DIAMETER * density);
        mTotalDragDistance = DEFAULT_DRAG_DISTANCE * density;

        mProgress = new CircularProgressDrawable(context);
        mProgress.setStyle(CircularProgressDrawable.DEFAULT);
        mCircleView = new ImageView(context);
        ShapeDrawable circle = new ShapeDrawable(new OvalShape());
        circle.getPaint().setColor(Color.WHITE);
        mCircleView.setBackgroundDrawable(circle);
        mCircleView.setImageDrawable(mProgress);
        int padding = (int) (8 * density);
        mCircleView.setPadding(padding, padding, padding, padding);
        mCircleView.setVisibility(View.GONE);
        // Bottom-centred and hidden until a drag or setRefreshing shows it.
        addView(mCircleView, new LayoutParams(mCircleDiameter, mCircleDiameter,
                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));
    }

    @Override
    protected void onFinishInflate() {
        // Children inflated from XML are added after the spinner that the constructor added, so
        // without this step the content would cover it.
        super.onFinishInflate();
        // 转圈画在内容上面
        bringChildToFront(mCircleView);
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        mListener = listener;
    }

    /**
     * 转圈的颜色，依次轮换
     */
    public void setColorSchemeResources(int... colorResIds) {
        int[] colors = new int[colorResIds.length];
        for (int i = 0; i < colorResIds.length; i++) {
            // Resource ids are resolved to color values before they are handed to the drawable.
            colors[i] = ContextCompat.getColor(getContext(), colorResIds[i]);
        }
        mProgress.setColorSchemeColors(colors);
    }

    /**
     * 显示或收起加载中的转圈
     */
    public void setRefreshing(boolean refreshing) {
        mRefreshing = refreshing;
        if (refreshing) {
            mCircleView.setVisibility(View.VISIBLE);
            // Sits with its bottom half a diameter above the layout's bottom edge while loading.
            mCircleView.setTranslationY(-mCircleDiameter / 2f);
            mProgress.setArrowEnabled(false);
            mProgress.start();
        } else {
            mProgress.stop();
            mCircleView.setVisibility(View.GONE);
            mCircleView.setTranslationY(0);
        }
    }

    /**
     * The content is the first child that is not the spinner.
     */
    private View getTarget() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child != mCircleView) {
                return child;
            }
        }
        return null;
    }

    /**
     * 内容还能否向下滚动（没到底）
     */
    private boolean canChildScrollDown() {
        // If no scrollable view is found, this returns false, so the content counts as being at
        // the bottom.
        View scrollable = findScrollable(getTarget());
        return scrollable != null && scrollable.canScrollVertically(1);
    }

    private View findScrollable(View view) {
        if (view == null) {
            return null;
        }
        // Lists and ScrollViews count even when they cannot scroll; other views count only if they
        // can scroll in either direction. The search is depth-first, and the first match wins.
        if (view instanceof AbsListView || view instanceof ScrollView || view.canScrollVertically(1)
                || view.canScrollVertically(-1)) {
            return view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = findScrollable(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // If the content can still scroll down, the gesture is left to it.
        if (!isEnabled() || mRefreshing || canChildScrollDown()) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mInitialDownY = ev.getY();
                mIsBeingDragged = false;
                break;
            case MotionEvent.ACTION_MOVE:
                // Once the finger has moved up by more than the slop, mIsBeingDragged turns true
                // and returning it takes over the rest of the gesture.
                startDragging(ev.getY());
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mIsBeingDragged = false;
                break;
        }
        return mIsBeingDragged;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!isEnabled() || mRefreshing) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mInitialDownY = ev.getY();
                mIsBeingDragged = false;
                break;
            case MotionEvent.ACTION_MOVE:
                // Until a drag has started, content that can still scroll keeps the gesture.
                if (!mIsBeingDragged && canChildScrollDown()) {
                    return false;
                }
                startDragging(ev.getY());
                if (mIsBeingDragged) {
                    // Example: with a 16px slop and the finger down at y=1000, mInitialMotionY is
                    // 984; the finger at 884 gives (984-884)*0.5 = 50px of overscroll.
                    moveSpinner((mInitialMotionY - ev.getY()) * DRAG_RATE);
                }
                break;
            case MotionEvent.ACTION_UP:
                if (mIsBeingDragged) {
                    mIsBeingDragged = false;
                    float overscroll = (mInitialMotionY - ev.getY()) * DRAG_RATE;
                    // With the numbers above, the finger must pass y=728 before release triggers a
                    // load at density 2.
                    if (overscroll > mTotalDragDistance) {
                        setRefreshing(true);
                        if (mListener != null) {
                            mListener.onRefresh();
                        }
                    } else {
                        setRefreshing(false);
                    }
                }
                return false;
            case MotionEvent.ACTION_CANCEL:
                mIsBeingDragged = false;
                setRefreshing(false);
                return false;
        }
        // Returning true for DOWN and MOVE keeps the rest of the gesture coming to this view.
        return true;
    }

    private void startDragging(float y) {
        // An upward move gives a positive difference.
        float yDiff = mInitialDownY - y;
        if (yDiff > mTouchSlop && !mIsBeingDragged) {
            // Measuring from the slop point makes the spinner start at zero instead of jumping by
            // the slop distance.
            mInitialMotionY = mInitialDownY - mTouchSlop;
            mIsBeingDragged = true;
        }
    }

    /**
     * 随手指把转圈从底部拉出来
     */
    private void moveSpinner(float overscroll) {
        // Moving the finger back below the start point hides the spinner.
        if (overscroll <= 0) {
            mCircleView.setVisibility(View.GONE);
            return;
        }
        mCircleView.setVisibility(View.VISIBLE);
        float dragPercent = Math.min(1f, overscroll / mTotalDragDistance);
        // The offset is capped at the threshold, so the spinner stops rising there. Its
        // translation runs from one diameter (just below the edge) to diameter minus threshold: 80
        // - 128 = -48px at density 2.
        float offset = Math.min(overscroll, mTotalDragDistance);
        mCircleView.setTranslationY(mCircleDiameter - offset);
        mProgress.setArrowEnabled(true);
        // The arc grows to 80% and turns half a revolution as the drag reaches the threshold.
        mProgress.setStartEndTrim(0f, .8f * dragPercent);
        mProgress.setArrowScale(dragPercent);
        mProgress.setProgressRotation(.5f * dragPercent);
    }
}
