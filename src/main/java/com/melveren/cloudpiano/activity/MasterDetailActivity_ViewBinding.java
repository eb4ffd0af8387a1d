/*
 * Connects a MasterDetailActivity to its layout. The constructor looks up fl_contener into the
 * activity's flContener field and puts a debounced click listener on btn_send that calls
 * onViewClicked. unbind reverses both steps. It clears target last, so a second unbind call throws
 * IllegalStateException.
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

public class MasterDetailActivity_ViewBinding<T extends MasterDetailActivity> implements Unbinder {
  protected T target;

  /**
   * Kept so that unbind can detach the click listener from btn_send.
   */
  private View view2131230954;

  @UiThread
  public MasterDetailActivity_ViewBinding(final T target, View source) {
    this.target = target;

    target.flContener = Utils.findRequiredViewAsType(source, R.id.fl_contener, "field 'flContener'", FrameLayout.class);
    View view;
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

    target.flContener = null;

    view2131230954.setOnClickListener(null);
    view2131230954 = null;

    this.target = null;
  }
}
