/*
 * Connects OtherMainActivity's @BindView fields to views in a source view and wires btn_send to
 * onViewClicked through a debouncing listener; unbind clears those fields and the listener so the
 * views no longer point back at the activity.
 */
package com.melveren.cloudpiano;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class OtherMainActivity_ViewBinding<T extends OtherMainActivity> implements Unbinder {
    protected T target;

    private View viewBtnSend;

    @UiThread
    public OtherMainActivity_ViewBinding(final T target, View source) {
        this.target = target;

        // findRequiredViewAsType throws if the id is missing or the view is of another type; the
        // quoted text names the field in that error.
        target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbarTitle'", TextView.class);
        target.rlTop = Utils.findRequiredViewAsType(source, R.id.rl_top, "field 'rlTop'", RelativeLayout.class);
        target.ivNodata = Utils.findRequiredViewAsType(source, R.id.iv_nodata, "field 'ivNodata'", ImageView.class);
        target.tvNomsg = Utils.findRequiredViewAsType(source, R.id.tv_nomsg, "field 'tvNomsg'", TextView.class);
        target.rlNomsg = Utils.findRequiredViewAsType(source, R.id.rl_nomsg, "field 'rlNomsg'", RelativeLayout.class);
        viewBtnSend = Utils.findRequiredView(source, R.id.btn_send, "method 'onViewClicked'");
        // DebouncingOnClickListener drops clicks that follow too soon after a previous one, so
        // rapid taps start one reload.
        viewBtnSend.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onViewClicked();
            }
        });
    }

    @CallSuper
    @Override
    public void unbind() {
        T target = this.target;
        // A second unbind finds target already null and throws.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }

        target.toolbarTitle = null;
        target.rlTop = null;
        target.ivNodata = null;
        target.tvNomsg = null;
        target.rlNomsg = null;

        // Removing the listener drops the anonymous class's reference to the activity.
        viewBtnSend.setOnClickListener(null);
        viewBtnSend = null;

        this.target = null;
    }
}
