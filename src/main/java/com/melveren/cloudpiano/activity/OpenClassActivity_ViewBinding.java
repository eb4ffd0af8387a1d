package com.melveren.cloudpiano.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.melveren.cloudpiano.R;
import com.almevel.framework.adapter.WrapRecyclerView;

/**
 * Connects an OpenClassActivity to its layout. The constructor fills seven view fields, and
 * iv_right serves both as a field and as a click target. Debounced listeners on iv_right, ll_back
 * and btn_send call onIvRightClicked, onLlBackClicked and onViewClicked. unbind nulls every field,
 * removes the three listeners and drops the activity. A second call throws IllegalStateException.
 */
public class OpenClassActivity_ViewBinding<T extends OpenClassActivity> implements Unbinder {
    /**
     * Stays set from construction until unbind clears it.
     */
    protected T target;

    /**
     * There is one stored view per clicked id, kept only so that unbind can detach its listener.
     */
    private View view2131231532;
    private View view2131231674;
    private View view2131230954;

    @UiThread
    public OpenClassActivity_ViewBinding(final T target, View source) {
        this.target = target;

        target.swipeList = Utils.findRequiredViewAsType(source, R.id.swipe_list, "field 'swipeList'", SwipeRefreshLayout.class);
        target.recyclelist = Utils.findRequiredViewAsType(source, R.id.recyclelist, "field 'recyclelist'", WrapRecyclerView.class);
        target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbarTitle'", TextView.class);
        View view;
        // One lookup provides both the ivRight field and the listener's view. castView fails if
        // the view is not an ImageView.
        view = Utils.findRequiredView(source, R.id.iv_right, "field 'ivRight' and method 'onIvRightClicked'");
        target.ivRight = Utils.castView(view, R.id.iv_right, "field 'ivRight'", ImageView.class);
        view2131231532 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onIvRightClicked();
            }
        });
        // Like the other required lookups, this throws with the quoted field name if fl_contener
        // is missing from the layout.
        target.flContener = Utils.findRequiredViewAsType(source, R.id.fl_contener, "field 'flContener'", FrameLayout.class);
        target.tvNomsg = Utils.findRequiredViewAsType(source, R.id.tv_nomsg, "field 'tvNomsg'", TextView.class);
        target.rlNomsg = Utils.findRequiredViewAsType(source, R.id.rl_nomsg, "field 'rlNomsg'", RelativeLayout.class);
        // ll_back has a listener but no field, so only the stored view reference keeps it.
        view = Utils.findRequiredView(source, R.id.ll_back, "method 'onLlBackClicked'");
        view2131231674 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onLlBackClicked();
            }
        });
        // btn_send is bound here even though the activity has no field for it, so the layout must
        // contain this id or binding throws.
        view = Utils.findRequiredView(source, R.id.btn_send, "method 'onViewClicked'");
        view2131230954 = view;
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
        // Rejects a repeat unbind before touching any reference.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.swipeList = null;
        target.recyclelist = null;
        target.toolbarTitle = null;
        target.ivRight = null;
        target.flContener = null;
        target.tvNomsg = null;
        target.rlNomsg = null;

        // Each listener holds the activity, so it is removed before the view is released.
        view2131231532.setOnClickListener(null);
        view2131231532 = null;
        view2131231674.setOnClickListener(null);
        view2131231674 = null;
        view2131230954.setOnClickListener(null);
        view2131230954 = null;

        // Clearing the target last is what makes any later unbind call throw.
        this.target = null;
    }
}
