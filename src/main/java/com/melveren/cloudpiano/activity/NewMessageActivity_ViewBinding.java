/*
 * Connects a NewMessageActivity to its layout. The constructor finds four required views in source
 * and stores them in the activity's fields. It then attaches debounced click listeners to the back
 * icon and the send button, which call onViewClicked and onflashClicked on the activity. unbind
 * undoes all of this and drops the activity, so it can succeed only once per binding.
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

import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;
import com.melveren.cloudpiano.R;

public class NewMessageActivity_ViewBinding<T extends NewMessageActivity> implements Unbinder {
    /**
     * Held until unbind clears its view fields. Once unbind sets it to null, the binding counts as
     * cleared.
     */
    protected T target;

    /**
     * Kept only so that unbind can remove the click listener from the iv_back view.
     */
    private View view2131231396;
    private View view2131230954;

    @UiThread
    public NewMessageActivity_ViewBinding(final T target, View source) {
        this.target = target;

        // If a view with this id is missing or has the wrong type, the lookup throws, and the
        // quoted text names the field in the error.
        target.recyclerMsgList = Utils.findRequiredViewAsType(source, R.id.recycler_msg_list, "field 'recyclerMsgList'", SwipeMenuRecyclerView.class);
        target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbarTitle'", TextView.class);
        target.swipeList = Utils.findRequiredViewAsType(source, R.id.swipe_list, "field 'swipeList'", SwipeRefreshLayout.class);
        target.flContener = Utils.findRequiredViewAsType(source, R.id.fl_contener, "field 'flContener'", FrameLayout.class);
        View view;
        view = Utils.findRequiredView(source, R.id.iv_back, "method 'onViewClicked'");
        view2131231396 = view;
        // DebouncingOnClickListener drops clicks that arrive before the previous click finishes,
        // so a fast double tap runs the handler once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked();
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_send, "method 'onflashClicked'");
        view2131230954 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onflashClicked();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // A second unbind call ends here with IllegalStateException instead of failing on the
        // nulled fields.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.recyclerMsgList = null;
        target.toolbarTitle = null;
        target.swipeList = null;
        target.flContener = null;

        // Removing the listener before dropping the reference stops the view from keeping the
        // anonymous listener, which captures the activity.
        view2131231396.setOnClickListener(null);
        view2131231396 = null;
        view2131230954.setOnClickListener(null);
        view2131230954 = null;

        this.target = null;
    }
}
