/*
 * Wires the tv_right view to UserInfoAcitivity. The constructor looks up the required view, stores
 * it as a TextView in the activity's tvRight field, and routes its clicks through a debouncing
 * listener to onViewClicked. unbind clears the field and the listener and nulls target, so a
 * second call throws.
 */
package com.melveren.cloudpiano;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class UserInfoAcitivity_ViewBinding<T extends UserInfoAcitivity> implements Unbinder {
  protected T target;

  private View tvRightView;

  @UiThread
  public UserInfoAcitivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.tv_right, "field 'tvRight' and method 'onViewClicked'");
    target.tvRight = Utils.castView(view, R.id.tv_right, "field 'tvRight'", TextView.class);
    tvRightView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tvRight = null;

    tvRightView.setOnClickListener(null);
    tvRightView = null;

    this.target = null;
  }
}
