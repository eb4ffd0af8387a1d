/*
 * Binds the views of a MyLikeFragment layout into the fragment's fields and sends clicks on
 * btn_send to the fragment's onViewClicked. The constructor looks up each required view by id and
 * casts it to the field's type. It also keeps the clicked view so that unbind can detach its
 * listener. unbind reverses all of this and clears target, so a second unbind throws.
 */
package com.melveren.cloudpiano.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.melveren.cloudpiano.R;
import com.almevel.framework.adapter.WrapRecyclerView;

public class MyLikeFragment_ViewBinding<T extends MyLikeFragment> implements Unbinder {
  protected T target;

  /**
   * Holds the btn_send view from construction until unbind, so that its click listener can be
   * removed.
   */
  private View view2131230954;

  @UiThread
  public MyLikeFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.flContener = Utils.findRequiredViewAsType(source, R.id.fl_contener, "field 'flContener'", FrameLayout.class);
    target.recyclerOrganizationLearning = Utils.findRequiredViewAsType(source, R.id.recycler_organization_learning, "field 'recyclerOrganizationLearning'", WrapRecyclerView.class);
    target.tvNomsg = Utils.findRequiredViewAsType(source, R.id.tv_nomsg, "field 'tvNomsg'", TextView.class);
    target.rlNomsg = Utils.findRequiredViewAsType(source, R.id.rl_nomsg, "field 'rlNomsg'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.btn_send, "method 'onViewClicked'");
    view2131230954 = view;
    // The ButterKnife debouncing listener drops rapid repeat clicks before it calls doClick.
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
    // A null target means unbind already ran, so calling it twice fails fast instead of touching
    // cleared fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.flContener = null;
    target.recyclerOrganizationLearning = null;
    target.tvNomsg = null;
    target.rlNomsg = null;

    view2131230954.setOnClickListener(null);
    view2131230954 = null;

    // Clearing target last lets the null check above catch any later call.
    this.target = null;
  }
}
