/*
 * Connects a OneByOneFragment to its inflated layout. The constructor looks up five required views
 * in the source view, stores them in the target's fields, and wires the send button to the
 * target's onBtnSendClicked. unbind reverses this: it nulls those fields, detaches the click
 * listener and drops the target, so it can run only once per binding.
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

public class OneByOneFragment_ViewBinding<T extends OneByOneFragment> implements Unbinder {
  protected T target;

  /**
   * Keeps the send button so that unbind can remove the listener attached in the constructor.
   */
  private View view2131230954;

  @UiThread
  public OneByOneFragment_ViewBinding(final T target, View source) {
    this.target = target;

    target.tvNomsg = Utils.findRequiredViewAsType(source, R.id.tv_nomsg, "field 'tvNomsg'", TextView.class);
    target.recyclerOrganizationLearning = Utils.findRequiredViewAsType(source, R.id.recycler_organization_learning, "field 'recyclerOrganizationLearning'", RecyclerView.class);
    target.swipeList = Utils.findRequiredViewAsType(source, R.id.swipe_list, "field 'swipeList'", SwipeRefreshLayout.class);
    target.flContener = Utils.findRequiredViewAsType(source, R.id.fl_contener, "field 'flContener'", FrameLayout.class);
    target.rlNomsg = Utils.findRequiredViewAsType(source, R.id.rl_nomsg, "field 'rlNomsg'", RelativeLayout.class);
    view2131230954 = Utils.findRequiredView(source, R.id.btn_send, "method 'onBtnSendClicked'");
    // The debouncing listener drops clicks that arrive in quick succession, so one tap calls
    // onBtnSendClicked once.
    view2131230954.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBtnSendClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A null target means unbind already ran, so a second call throws instead of touching cleared
    // fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tvNomsg = null;
    target.recyclerOrganizationLearning = null;
    target.swipeList = null;
    target.flContener = null;
    target.rlNomsg = null;

    view2131230954.setOnClickListener(null);
    view2131230954 = null;

    this.target = null;
  }
}
