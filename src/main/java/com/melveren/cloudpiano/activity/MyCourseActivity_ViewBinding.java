/*
 * Wires MyCourseActivity's four view fields and its two click handlers, for ll_back and btn_send,
 * from the source view, and undoes all of this in unbind. Each clickable view is kept in a field
 * so unbind can later remove its listener. The listeners are Butterknife's
 * DebouncingOnClickListener, which suppresses rapid repeat clicks before forwarding to the
 * activity method.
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

public class MyCourseActivity_ViewBinding<T extends MyCourseActivity> implements Unbinder {
    protected T target;

    /**
     * The ll_back view, kept so unbind can detach its listener.
     */
    private View view2131231674;

    /**
     * The btn_send view, kept for the same reason.
     */
    private View view2131230954;

    @UiThread
    public MyCourseActivity_ViewBinding(final T target, View source) {
        this.target = target;

        target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbarTitle'", TextView.class);
        target.flContener = Utils.findRequiredViewAsType(source, R.id.fl_contener, "field 'flContener'", FrameLayout.class);
        target.recyclelist = Utils.findRequiredViewAsType(source, R.id.recyclelist, "field 'recyclelist'", WrapRecyclerView.class);
        target.swipeList = Utils.findRequiredViewAsType(source, R.id.swipe_list, "field 'swipeList'", SwipeRefreshLayout.class);
        // The quoted text names the handler method in the error raised when ll_back is missing
        // from source.
        view2131231674 = Utils.findRequiredView(source, R.id.ll_back, "method 'onLlBackClicked'");
        view2131231674.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onLlBackClicked();
            }
        });
        view2131230954 = Utils.findRequiredView(source, R.id.btn_send, "method 'onBtnSendClicked'");
        view2131230954.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onBtnSendClicked();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // A repeated unbind throws here, before the views and listeners are touched.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.toolbarTitle = null;
        target.flContener = null;
        target.recyclelist = null;
        target.swipeList = null;

        // Removing the listener drops the view's reference to the listener that captured the
        // target, and nulling the field releases the view itself.
        view2131231674.setOnClickListener(null);
        view2131231674 = null;
        view2131230954.setOnClickListener(null);
        view2131230954 = null;

        this.target = null;
    }
}
