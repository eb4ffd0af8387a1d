package com.melveren.cloudpiano.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.melveren.cloudpiano.R;

/**
 * Binds five GuanzhuWorksFragment views and routes btn_send clicks to onViewClicked. The fragment
 * calls unbind from onDestroyView.
 */
public class GuanzhuWorksFragment_ViewBinding<T extends GuanzhuWorksFragment> implements Unbinder {
    protected T target;

    private View view2131230954;

    @UiThread
    public GuanzhuWorksFragment_ViewBinding(final T target, View source) {
        this.target = target;

        target.flContener = Utils.findRequiredViewAsType(source, R.id.fl_contener, "field 'flContener'", FrameLayout.class);
        // initUI sets a refresh listener on this view right after binding, so it must resolve
        // here.
        target.swipeContent = Utils.findRequiredViewAsType(source, R.id.swipe_content, "field 'swipeContent'", SwipeRefreshLayout.class);
        target.tvNomsg = Utils.findRequiredViewAsType(source, R.id.tv_nomsg, "field 'tvNomsg'", TextView.class);
        target.rlNomsg = Utils.findRequiredViewAsType(source, R.id.rl_nomsg, "field 'rlNomsg'", RelativeLayout.class);
        target.tvNomsg2 = Utils.findRequiredViewAsType(source, R.id.tv_nomsg_2, "field 'tvNomsg2'", TextView.class);
        view2131230954 = Utils.findRequiredView(source, R.id.btn_send, "method 'onViewClicked'");
        // Repeat clicks in the same main-thread pass are dropped, so one tap triggers one reload.
        view2131230954.setOnClickListener(new DebouncingOnClickListener() {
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
        // Each binding may be unbound only once; a repeat call throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.flContener = null;
        target.swipeContent = null;
        target.tvNomsg = null;
        target.rlNomsg = null;
        target.tvNomsg2 = null;

        // Removing the listener releases the reference the anonymous class holds to target.
        view2131230954.setOnClickListener(null);
        view2131230954 = null;

        this.target = null;
    }
}
