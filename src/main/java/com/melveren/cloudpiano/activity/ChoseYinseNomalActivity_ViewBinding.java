/*
 * Binds the views of a ChoseYinseNomalActivity from a source hierarchy and routes its two click
 * targets, then undoes all of it in unbind. The constructor fills the activity's toolbarTitle,
 * recyclelist and tvRight fields and attaches debounced listeners: tv_right calls the no-argument
 * onViewClicked and ll_back calls onViewClicked with the clicked view. unbind may run only once
 * per binding.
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

public class ChoseYinseNomalActivity_ViewBinding<T extends ChoseYinseNomalActivity> implements Unbinder {
    protected T target;

    /**
     * Held only so unbind can detach the tv_right listener later.
     */
    private View view2131232705;

    private View view2131231674;

    @UiThread
    public ChoseYinseNomalActivity_ViewBinding(final T target, View source) {
        this.target = target;

        target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbarTitle'", TextView.class);
        target.recyclelist = Utils.findRequiredViewAsType(source, R.id.recyclelist, "field 'recyclelist'", WrapRecyclerView.class);
        // tv_right is both a field and a click target, so it is found once as a plain View and
        // then cast, which fails if the layout holds another widget type under that id.
        view2131232705 = Utils.findRequiredView(source, R.id.tv_right, "field 'tvRight' and method 'onViewClicked'");
        target.tvRight = Utils.castView(view2131232705, R.id.tv_right, "field 'tvRight'", TextView.class);
        view2131232705.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked();
            }
        });
        view2131231674 = Utils.findRequiredView(source, R.id.ll_back, "method 'onViewClicked'");
        view2131231674.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // This overload receives the clicked view, unlike the tv_right handler above.
                target.onViewClicked(p0);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // A second unbind finds target already null and throws instead of silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.toolbarTitle = null;
        target.recyclelist = null;
        target.tvRight = null;

        // Clearing the listeners drops the anonymous classes that still hold the activity.
        view2131232705.setOnClickListener(null);
        view2131232705 = null;
        view2131231674.setOnClickListener(null);
        view2131231674 = null;
    }
}
