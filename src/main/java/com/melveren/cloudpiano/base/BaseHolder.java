/*
 * List-row holder: the constructor builds the row through initView and tags the row with the
 * holder, and setData only forwards to refreshView.
 */
package com.melveren.cloudpiano.base;

import android.view.View;

/**
 * ListView 行的持有者：创建时生成行布局，setData 时刷新显示
 */
public abstract class BaseHolder<T> {

    private final View mRootView;

    public BaseHolder() {
        // initView runs inside this constructor, before the subclass's own field initializers, so
        // it cannot rely on them.
        mRootView = initView();
        // The tag lets a recycled row view hand back its holder.
        mRootView.setTag(this);
    }

    /**
     * 生成行布局
     */
    public abstract View initView();

    /**
     * 用数据刷新行
     */
    public abstract void refreshView(T data);

    public View getRootView() {
        return mRootView;
    }

    public void setData(T data) {
        refreshView(data);
    }
}
