/*
 * Connects a CommectingHomeWorkFragment to the views of an inflated layout. The constructor looks
 * up five required views by id in source, casts each to its type and stores it in a field of
 * target, then wires the btn_send view to call target.onViewClicked(). unbind() reverses each of
 * those steps and drops target, so each binding can be undone only once, and source must already
 * hold the inflated views when the constructor runs.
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

public class CommectingHomeWorkFragment_ViewBinding<T extends CommectingHomeWorkFragment> implements Unbinder {
  protected T target;

  private View view2131230954;

  @UiThread
  public CommectingHomeWorkFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.tvNomsg = Utils.findRequiredViewAsType(source, R.id.tv_nomsg, "field 'tvNomsg'", TextView.class);
    target.recyclerOrganizationLearning = Utils.findRequiredViewAsType(source, R.id.recycler_organization_learning, "field 'recyclerOrganizationLearning'", RecyclerView.class);
    target.swipeList = Utils.findRequiredViewAsType(source, R.id.swipe_list, "field 'swipeList'", SwipeRefreshLayout.class);
    target.flContener = Utils.findRequiredViewAsType(source, R.id.fl_contener, "field 'flContener'", FrameLayout.class);
    target.rlNomsg = Utils.findRequiredViewAsType(source, R.id.rl_nomsg, "field 'rlNomsg'", RelativeLayout.class);
    // The button is kept in view2131230954 only so unbind() can later remove its listener; the
    // debouncing listener ignores clicks that follow too closely after one another.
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
    // A null target means unbind() already ran, so a second call fails at once instead of clearing
    // fields again.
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
