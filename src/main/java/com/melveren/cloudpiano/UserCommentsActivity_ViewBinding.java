/*
 * Connects UserCommentsActivity to its layout. It fills the title, placeholder, no-message, list
 * and swipe fields from the source view. It also attaches debouncing click listeners that call
 * onViewClicked for btn_send and onLlBackClicked for ll_back. Required lookups fail when a view is
 * absent or of the wrong type. unbind nulls every field, detaches both listeners and may run only
 * once.
 */
package com.melveren.cloudpiano;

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

import com.almevel.framework.adapter.WrapRecyclerView;

public class UserCommentsActivity_ViewBinding<T extends UserCommentsActivity> implements Unbinder {
  protected T target;

  /**
   * Send button, kept so that unbind can remove its click listener.
   */
  private View view2131230954;

  /**
   * Back button, kept for the same reason.
   */
  private View view2131231674;

  @UiThread
  public UserCommentsActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbarTitle'", TextView.class);
    target.flContener = Utils.findRequiredViewAsType(source, R.id.fl_contener, "field 'flContener'", FrameLayout.class);
    target.tvNomsg = Utils.findRequiredViewAsType(source, R.id.tv_nomsg, "field 'tvNomsg'", TextView.class);
    target.rlNomsg = Utils.findRequiredViewAsType(source, R.id.rl_nomsg, "field 'rlNomsg'", RelativeLayout.class);
    target.recyclelist = Utils.findRequiredViewAsType(source, R.id.recyclelist, "field 'recyclelist'", WrapRecyclerView.class);
    target.swipeList = Utils.findRequiredViewAsType(source, R.id.swipe_list, "field 'swipeList'", SwipeRefreshLayout.class);
    view = Utils.findRequiredView(source, R.id.btn_send, "method 'onViewClicked'");
    view2131230954 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_back, "method 'onLlBackClicked'");
    view2131231674 = view;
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
    // A second unbind throws, because target was cleared by the first one.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.toolbarTitle = null;
    target.flContener = null;
    target.tvNomsg = null;
    target.rlNomsg = null;
    target.recyclelist = null;
    target.swipeList = null;

    // Listeners are detached before the view references are dropped; unbind needs both views to
    // still be set at this point.
    view2131230954.setOnClickListener(null);
    view2131230954 = null;
    view2131231674.setOnClickListener(null);
    view2131231674 = null;

    this.target = null;
  }
}
