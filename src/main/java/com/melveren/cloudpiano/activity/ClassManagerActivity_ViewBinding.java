/*
 * Connects ClassManagerActivity to its layout. The constructor fills the toolbarTitle, tvRight and
 * recyclelist fields and routes taps on tv_right and ll_back to the activity's handlers. unbind
 * reverses this by nulling the fields, detaching both listeners and dropping the target.
 */
package com.melveren.cloudpiano.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.melveren.cloudpiano.R;
import com.almevel.framework.adapter.WrapRecyclerView;

public class ClassManagerActivity_ViewBinding<T extends ClassManagerActivity> implements Unbinder {
    protected T target;

    private View tvRightView;
    private View llBackView;

    @UiThread
    public ClassManagerActivity_ViewBinding(final T target, View source) {
        this.target = target;

        target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbarTitle'", TextView.class);
        // tv_right is looked up once and serves both as a field and as the dissolve button.
        View view = Utils.findRequiredView(source, R.id.tv_right, "field 'tvRight' and method 'onTvRightClicked'");
        target.tvRight = Utils.castView(view, R.id.tv_right, "field 'tvRight'", TextView.class);
        tvRightView = view;
        // Debouncing drops a quick repeat tap, so the dissolve dialog is not opened twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onTvRightClicked();
            }
        });
        target.recyclelist = Utils.findRequiredViewAsType(source, R.id.recyclelist, "field 'recyclelist'", WrapRecyclerView.class);
        view = Utils.findRequiredView(source, R.id.ll_back, "method 'onLlBackClicked'");
        llBackView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onLlBackClicked();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // Guards against a second unbind, since target is null after the first.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.toolbarTitle = null;
        target.tvRight = null;
        target.recyclelist = null;

        // The stored view references exist so their listeners can be removed here.
        tvRightView.setOnClickListener(null);
        tvRightView = null;
        llBackView.setOnClickListener(null);
        llBackView = null;

        this.target = null;
    }
}
