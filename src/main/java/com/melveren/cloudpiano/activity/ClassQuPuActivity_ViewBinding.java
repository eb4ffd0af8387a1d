/*
 * Connects ClassQuPuActivity to its layout. The constructor fills the ivQupu, toolbarTitle and
 * tvRight fields and routes taps on tv_right and ll_back to the activity's handlers. unbind nulls
 * those fields, detaches both listeners and clears the target, so it works once only.
 */
package com.melveren.cloudpiano.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.shizhefei.view.largeimage.LargeImageView;
import com.melveren.cloudpiano.R;

public class ClassQuPuActivity_ViewBinding<T extends ClassQuPuActivity> implements Unbinder {
    protected T target;

    private View tvRightView;
    private View llBackView;

    @UiThread
    public ClassQuPuActivity_ViewBinding(final T target, View source) {
        this.target = target;

        // Required lookups throw with a message naming the field if the layout lacks the id.
        target.ivQupu = Utils.findRequiredViewAsType(source, R.id.iv_qupu, "field 'ivQupu'", LargeImageView.class);
        target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbarTitle'", TextView.class);
        View view = Utils.findRequiredView(source, R.id.tv_right, "field 'tvRight' and method 'onTvRightClicked'");
        target.tvRight = Utils.castView(view, R.id.tv_right, "field 'tvRight'", TextView.class);
        tvRightView = view;
        // Debouncing ignores a rapid second tap, so the delete confirm dialog opens once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onTvRightClicked();
            }
        });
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
        // The null check makes a repeated unbind fail loudly instead of silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.ivQupu = null;
        target.toolbarTitle = null;
        target.tvRight = null;

        // Both listeners are detached before the references are dropped, so the views no longer
        // call back into the activity.
        tvRightView.setOnClickListener(null);
        tvRightView = null;
        llBackView.setOnClickListener(null);
        llBackView = null;

        this.target = null;
    }
}
