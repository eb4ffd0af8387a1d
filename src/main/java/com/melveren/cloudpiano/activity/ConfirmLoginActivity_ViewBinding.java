/*
 * Wires three views of the confirm-login layout to ConfirmLoginActivity.onViewClicked(View)
 * through debouncing listeners, and keeps each view in a field so unbind can detach it. No
 * activity fields are bound, so unbind only removes the listeners and releases the target; calling
 * it twice throws IllegalStateException.
 */
package com.melveren.cloudpiano.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.melveren.cloudpiano.R;

public class ConfirmLoginActivity_ViewBinding<T extends ConfirmLoginActivity> implements Unbinder {
  protected T target;

  private View view2131231070;

  private View view2131230996;

  private View view2131231396;

  @UiThread
  public ConfirmLoginActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // All three views share onViewClicked, which switches on the view id to confirm, cancel or go
    // back.
    view = Utils.findRequiredView(source, R.id.confirmlogin, "method 'onViewClicked'");
    view2131231070 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.canclelogin, "method 'onViewClicked'");
    view2131230996 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'onViewClicked'");
    view2131231396 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");


    // Clearing the listeners ends the views' reference to the activity before the target is
    // released.
    view2131231070.setOnClickListener(null);
    view2131231070 = null;
    view2131230996.setOnClickListener(null);
    view2131230996 = null;
    view2131231396.setOnClickListener(null);
    view2131231396 = null;

    this.target = null;
  }
}
