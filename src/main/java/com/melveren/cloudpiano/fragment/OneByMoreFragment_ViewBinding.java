/*
 * Binds the views of the OneByMoreFragment layout into the fragment's fields and sends btn_send
 * clicks to onViewClicked. The constructor looks up each required view by id and casts it to the
 * field's type. It keeps the clicked view so that unbind can remove its listener. unbind nulls the
 * fields, the listener and target, so unbinding twice throws.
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

public class OneByMoreFragment_ViewBinding<T extends OneByMoreFragment> implements Unbinder {
  protected T target;

  /**
   * Kept only so that unbind can detach the click listener it set.
   */
  private View view2131230954;

  @UiThread
  public OneByMoreFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.tvNomsg = Utils.findRequiredViewAsType(source, R.id.tv_nomsg, "field 'tvNomsg'", TextView.class);
    target.recyclerOrganizationLearning = Utils.findRequiredViewAsType(source, R.id.recycler_organization_learning, "field 'recyclerOrganizationLearning'", RecyclerView.class);
    target.swipeList = Utils.findRequiredViewAsType(source, R.id.swipe_list, "field 'swipeList'", SwipeRefreshLayout.class);
    target.flContener = Utils.findRequiredViewAsType(source, R.id.fl_contener, "field 'flContener'", FrameLayout.class);
    target.rlNomsg = Utils.findRequiredViewAsType(source, R.id.rl_nomsg, "field 'rlNomsg'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.btn_send, "method 'onViewClicked'");
    view2131230954 = view;
    // The debouncing listener ignores rapid repeat clicks before it calls onViewClicked.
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
    // Target is null only after a previous unbind, so a second call fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tvNomsg = null;
    target.recyclerOrganizationLearning = null;
    target.swipeList = null;
    target.flContener = null;
    target.rlNomsg = null;

    view2131230954.setOnClickListener(null);
    view2131230954 = null;

    // Clearing target last is what arms the null check above.
    this.target = null;
  }
}
