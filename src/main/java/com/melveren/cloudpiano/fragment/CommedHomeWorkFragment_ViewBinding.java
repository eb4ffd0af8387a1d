/*
 * Binds the annotated view fields of a CommedHomeWorkFragment to views found by id inside source,
 * and routes clicks on btn_send to the fragment's onViewClicked(). Construction and unbind() pair
 * one to one: unbind() nulls the five view fields, detaches the click listener and clears target,
 * and after that the binding cannot be used again.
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

public class CommedHomeWorkFragment_ViewBinding<T extends CommedHomeWorkFragment> implements Unbinder {
  protected T target;

  private View view2131230954;

  @UiThread
  public CommedHomeWorkFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // Each lookup throws if the id is missing or the view has another type; the quoted text names
    // the field in that error.
    target.tvNomsg = Utils.findRequiredViewAsType(source, R.id.tv_nomsg, "field 'tvNomsg'", TextView.class);
    target.recyclerOrganizationLearning = Utils.findRequiredViewAsType(source, R.id.recycler_organization_learning, "field 'recyclerOrganizationLearning'", RecyclerView.class);
    target.swipeList = Utils.findRequiredViewAsType(source, R.id.swipe_list, "field 'swipeList'", SwipeRefreshLayout.class);
    target.flContener = Utils.findRequiredViewAsType(source, R.id.fl_contener, "field 'flContener'", FrameLayout.class);
    target.rlNomsg = Utils.findRequiredViewAsType(source, R.id.rl_nomsg, "field 'rlNomsg'", RelativeLayout.class);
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
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tvNomsg = null;
    target.recyclerOrganizationLearning = null;
    target.swipeList = null;
    target.flContener = null;
    target.rlNomsg = null;

    // Removing the listener takes the anonymous callback, which captures target, off the button.
    view2131230954.setOnClickListener(null);
    view2131230954 = null;

    this.target = null;
  }
}
