/*
 * Binds StartClassActivity's flContener field and routes btn_send clicks to onViewClicked. unbind
 * clears both, so neither the activity nor its views stay referenced.
 */
package com.melveren.cloudpiano.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.melveren.cloudpiano.R;

public class StartClassActivity_ViewBinding<T extends StartClassActivity> implements Unbinder {
  protected T target;

  private View sendView;

  @UiThread
  public StartClassActivity_ViewBinding(final T target, View source) {
    this.target = target;

    target.flContener = Utils.findRequiredViewAsType(source, R.id.fl_contener, "field 'flContener'", FrameLayout.class);
    sendView = Utils.findRequiredView(source, R.id.btn_send, "method 'onViewClicked'");
    // A DebouncingOnClickListener ignores a tap that comes right after another, so rapid taps
    // start only one reload.
    sendView.setOnClickListener(new DebouncingOnClickListener() {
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
    // unbind may run only once; a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.flContener = null;

    sendView.setOnClickListener(null);
    sendView = null;

    this.target = null;
  }
}
