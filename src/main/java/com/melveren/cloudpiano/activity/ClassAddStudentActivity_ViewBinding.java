/*
 * Connects ClassAddStudentActivity to its layout. The constructor looks up five views and stores
 * them in the activity's fields, and attaches click listeners for tv_right, ll_back and btn_send.
 * It keeps its own references to those three clickable views so unbind can detach them. unbind
 * clears the fields and listeners and then drops the target, so it can run only once.
 */
package com.melveren.cloudpiano.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.melveren.cloudpiano.R;
import com.almevel.framework.adapter.WrapRecyclerView;

public class ClassAddStudentActivity_ViewBinding<T extends ClassAddStudentActivity> implements Unbinder {
    protected T target;

    private View tvRightView;
    private View llBackView;
    private View btnSendView;

    @UiThread
    public ClassAddStudentActivity_ViewBinding(final T target, View source) {
        this.target = target;

        // Each required lookup fails with an exception naming the field if the layout lacks that
        // id, so a layout change surfaces at bind time.
        target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbarTitle'", TextView.class);
        // tv_right is both a bound field and a click target, so a single lookup serves both.
        View view = Utils.findRequiredView(source, R.id.tv_right, "field 'tvRight' and method 'onTvRightClicked'");
        target.tvRight = Utils.castView(view, R.id.tv_right, "field 'tvRight'", TextView.class);
        tvRightView = view;
        // The debouncing listener ignores a click arriving right after another, so a double tap
        // cannot send two add or delete requests.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onTvRightClicked();
            }
        });
        target.recyclelist = Utils.findRequiredViewAsType(source, R.id.recyclelist, "field 'recyclelist'", WrapRecyclerView.class);
        target.swipeList = Utils.findRequiredViewAsType(source, R.id.swipe_list, "field 'swipeList'", SwipeRefreshLayout.class);
        target.flContener = Utils.findRequiredViewAsType(source, R.id.fl_contener, "field 'flContener'", FrameLayout.class);
        view = Utils.findRequiredView(source, R.id.ll_back, "method 'onLlBackClicked'");
        llBackView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onLlBackClicked();
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_send, "method 'onViewClicked'");
        btnSendView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // A second unbind throws, because target was set to null at the end of the first.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.toolbarTitle = null;
        target.tvRight = null;
        target.recyclelist = null;
        target.swipeList = null;
        target.flContener = null;

        // Removing the listeners stops the views from calling back into an activity whose fields
        // are already null.
        tvRightView.setOnClickListener(null);
        tvRightView = null;
        llBackView.setOnClickListener(null);
        llBackView = null;
        btnSendView.setOnClickListener(null);
        btnSendView = null;

        this.target = null;
    }
}
