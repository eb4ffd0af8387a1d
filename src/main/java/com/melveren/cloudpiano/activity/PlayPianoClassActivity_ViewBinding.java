/*
 * Binds PlayPianoClassActivity's flContener and rlTop fields to their views by id. It sends
 * btn_send taps to onViewClicked through a debouncing listener. unbind nulls both fields, detaches
 * that listener and throws if it is called a second time.
 */
package com.melveren.cloudpiano.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.melveren.cloudpiano.R;

public class PlayPianoClassActivity_ViewBinding<T extends PlayPianoClassActivity> implements Unbinder {
  protected T target;

  /**
   * Kept only so that unbind can remove the btn_send listener.
   */
  private View view2131230954;

  @UiThread
  public PlayPianoClassActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.flContener = Utils.findRequiredViewAsType(source, R.id.fl_contener, "field 'flContener'", FrameLayout.class);
    target.rlTop = Utils.findRequiredViewAsType(source, R.id.rl_top, "field 'rlTop'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.btn_send, "method 'onViewClicked'");
    view2131230954 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    // A repeated unbind finds target null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.flContener = null;
    target.rlTop = null;

    view2131230954.setOnClickListener(null);
    view2131230954 = null;

    this.target = null;
  }
}
