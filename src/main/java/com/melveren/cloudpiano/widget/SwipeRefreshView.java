/*
 * A SwipeRefreshLayout whose canChildScrollUp looks at any depth inside its children for the first
 * visible list, ScrollView or RecyclerView, and asks that view whether it can scroll up.
 * Pull-to-refresh therefore starts only when that inner view is at its top. If none is found, the
 * default check applies.
 */
package com.melveren.cloudpiano.widget;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ScrollView;

/**
 * 下拉刷新布局：列表包在其他布局里时，也按里面的列表是否到顶来判断能否下拉刷新
 */
public class SwipeRefreshView extends SwipeRefreshLayout {

    public SwipeRefreshView(Context context) {
        super(context);
    }

    public SwipeRefreshView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean canChildScrollUp() {
        for (int i = 0; i < getChildCount(); i++) {
            View scrollable = findScrollable(getChildAt(i));
            if (scrollable != null) {
                // Only the first view found decides; other lists further on are not checked.
                return scrollable.canScrollVertically(-1);
            }
        }
        return super.canChildScrollUp();
    }

    /**
     * 找到第一个可滚动的列表
     */
    private View findScrollable(View view) {
        // Views that are invisible or gone, together with their subtrees, are skipped, so a hidden
        // list cannot block or allow the refresh.
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        // These types count whether or not they can scroll right now.
        if (view instanceof AbsListView || view instanceof ScrollView || view instanceof RecyclerView) {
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
}
