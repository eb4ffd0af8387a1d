/*
 * Wires ChoseYinseActivity's three bound views and its back click by resource id, failing if a
 * required view is missing; unbind reverses this. The back view is kept so unbind can remove its
 * listener. Calling unbind a second time throws IllegalStateException.
 */
package com.melveren.cloudpiano.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.melveren.cloudpiano.R;
import com.almevel.framework.adapter.WrapRecyclerView;

public class ChoseYinseActivity_ViewBinding<T extends ChoseYinseActivity> implements Unbinder {
  protected T target;

  /**
   * Back view held so unbind can clear its click listener.
   */
  private View view2131231674;

  @UiThread
  public ChoseYinseActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbarTitle'", TextView.class);
    target.recycleName = Utils.findRequiredViewAsType(source, R.id.recycle_name, "field 'recycleName'", WrapRecyclerView.class);
    target.recyclelist = Utils.findRequiredViewAsType(source, R.id.recyclelist, "field 'recyclelist'", WrapRecyclerView.class);
    view = Utils.findRequiredView(source, R.id.ll_back, "method 'onViewClicked'");
    view2131231674 = view;
    // Debounced listener that forwards the click to onViewClicked.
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
    // The target is nulled at the end of unbind, so a second call reaches this check.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.toolbarTitle = null;
    target.recycleName = null;
    target.recyclelist = null;

    view2131231674.setOnClickListener(null);
    view2131231674 = null;

    this.target = null;
  }
}
