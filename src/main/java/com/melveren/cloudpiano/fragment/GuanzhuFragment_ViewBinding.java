/*
 * Binds the views of GuanzhuFragment from its inflated layout and wires the send button's clicks
 * to the fragment's onViewClicked. The constructor fills each annotated field by id and cast.
 * unbind reverses this by nulling those fields and detaching the click listener. Binding must
 * therefore happen before the fragment touches its views, and unbind may run only once per
 * binding, since a second call throws.
 */
package com.melveren.cloudpiano.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.melveren.cloudpiano.R;

public class GuanzhuFragment_ViewBinding<T extends GuanzhuFragment> implements Unbinder {
    protected T target;

    /**
     * Kept so unbind can remove the click listener from the btn_send view it was attached to.
     */
    private View view2131230954;

    @UiThread
    public GuanzhuFragment_ViewBinding(final T target, View source) {
        this.target = target;

        // Each findRequiredViewAsType call throws at bind time if the id is missing from the
        // layout or the view is not of the given class, so a layout change fails fast instead of
        // leaving a null field.
        target.tvNomsg = Utils.findRequiredViewAsType(source, R.id.tv_nomsg, "field 'tvNomsg'", TextView.class);
        target.recyclerOrganizationLearning = Utils.findRequiredViewAsType(source, R.id.recycler_organization_learning, "field 'recyclerOrganizationLearning'", RecyclerView.class);
        target.swipeList = Utils.findRequiredViewAsType(source, R.id.swipe_list, "field 'swipeList'", SwipeRefreshLayout.class);
        target.flContener = Utils.findRequiredViewAsType(source, R.id.fl_contener, "field 'flContener'", FrameLayout.class);
        target.rlNomsg = Utils.findRequiredViewAsType(source, R.id.rl_nomsg, "field 'rlNomsg'", RelativeLayout.class);
        view2131230954 = Utils.findRequiredView(source, R.id.btn_send, "method 'onViewClicked'");
        // DebouncingOnClickListener swallows a rapid second click, so onViewClicked runs once per
        // burst of taps.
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
        // Null target means unbind already ran. Calling it twice is treated as a programming
        // error.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.tvNomsg = null;
        target.recyclerOrganizationLearning = null;
        target.swipeList = null;
        target.flContener = null;
        target.rlNomsg = null;

        // The listener captures target, so clearing it here is what releases the fragment from the
        // button.
        view2131230954.setOnClickListener(null);
        view2131230954 = null;

        this.target = null;
    }
}
