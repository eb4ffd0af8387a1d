/*
 * Connects UserCollectActivity to its layout: fills the flContener field and sends btn_send clicks
 * to onViewClicked through a debouncing listener. unbind clears the field and listener and may run
 * only once.
 */
package com.melveren.cloudpiano;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class UserCollectActivity_ViewBinding<T extends UserCollectActivity> implements Unbinder {
  protected T target;

  /**
   * Kept so that unbind can detach the listener from the send button.
   */
  private View view2131230954;

  @UiThread
  public UserCollectActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.flContener = Utils.findRequiredViewAsType(source, R.id.fl_contener, "field 'flContener'", FrameLayout.class);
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
    // A second unbind throws, because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.flContener = null;

    view2131230954.setOnClickListener(null);
    view2131230954 = null;

    this.target = null;
  }
}
