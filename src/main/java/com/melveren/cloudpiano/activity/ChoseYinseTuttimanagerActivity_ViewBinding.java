/*
 * Binds the two recycler views of ChoseYinseTuttimanagerActivity and routes three click targets to
 * it: ll_back goes to onViewClicked, while both linearLayout_seach and search_et_input go to
 * onseachClicked. Each clickable view is kept in a field so unbind can remove its listener. unbind
 * clears the activity's view fields and throws if the binding was already cleared.
 */
package com.melveren.cloudpiano.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.melveren.cloudpiano.R;
import com.almevel.framework.adapter.WrapRecyclerView;

public class ChoseYinseTuttimanagerActivity_ViewBinding<T extends ChoseYinseTuttimanagerActivity> implements Unbinder {
    protected T target;

    private View view2131231674;

    private View view2131231651;

    private View view2131232245;

    @UiThread
    public ChoseYinseTuttimanagerActivity_ViewBinding(final T target, View source) {
        this.target = target;

        // Fails with an exception if the layout lacks this id or holds a view of another type
        // under it.
        target.recycleName = Utils.findRequiredViewAsType(source, R.id.recycle_name, "field 'recycleName'", WrapRecyclerView.class);
        target.recyclelist = Utils.findRequiredViewAsType(source, R.id.recyclelist, "field 'recyclelist'", WrapRecyclerView.class);
        view2131231674 = Utils.findRequiredView(source, R.id.ll_back, "method 'onViewClicked'");
        view2131231674.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked();
            }
        });
        view2131231651 = Utils.findRequiredView(source, R.id.linearLayout_seach, "method 'onseachClicked'");
        view2131231651.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onseachClicked();
            }
        });
        // The search input is treated as a button here: a tap opens the search screen instead of
        // taking text.
        view2131232245 = Utils.findRequiredView(source, R.id.search_et_input, "method 'onseachClicked'");
        view2131232245.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onseachClicked();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // Guards against a second unbind, which would otherwise dereference the already-nulled
        // views.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.recycleName = null;
        target.recyclelist = null;

        // Listeners are removed before the references are dropped, since the anonymous listeners
        // still point at the activity.
        view2131231674.setOnClickListener(null);
        view2131231674 = null;
        view2131231651.setOnClickListener(null);
        view2131231651 = null;
        view2131232245.setOnClickListener(null);
        view2131232245 = null;
    }
}
