/*
 * Wires an EditClassActivity to its layout with ButterKnife. The constructor looks up six views in
 * source and stores them in the target's fields. It then attaches debounced click listeners that
 * forward taps on ll_back and btn_send to the activity's handlers. unbind undoes both steps and
 * drops the target, so it works once per binding; a second call throws IllegalStateException.
 */
package com.melveren.cloudpiano.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.melveren.cloudpiano.R;

public class EditClassActivity_ViewBinding<T extends EditClassActivity> implements Unbinder {
  protected T target;

  /**
   * Kept only so unbind can detach the listener from the ll_back view; btn_send gets a matching
   * field below.
   */
  private View view2131231674;

  private View view2131230954;

  @UiThread
  public EditClassActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is missing from source or the view is not the
    // requested class, so a layout without any of these ids fails at bind time instead of leaving
    // a null field.
    target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbarTitle'", TextView.class);
    target.etClassName = Utils.findRequiredViewAsType(source, R.id.et_class_name, "field 'etClassName'", EditText.class);
    target.rlClassTitle = Utils.findRequiredViewAsType(source, R.id.rl_class_title, "field 'rlClassTitle'", RelativeLayout.class);
    target.left = Utils.findRequiredViewAsType(source, R.id.left, "field 'left'", RadioButton.class);
    target.recyclelist = Utils.findRequiredViewAsType(source, R.id.recyclelist, "field 'recyclelist'", RecyclerView.class);
    target.stuNum = Utils.findRequiredViewAsType(source, R.id.stu_num, "field 'stuNum'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_back, "method 'onLlBackClicked'");
    view2131231674 = view;
    // The debouncing listener suppresses a repeat click that arrives before the previous one is
    // handled, so a fast double tap calls onLlBackClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onLlBackClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_send, "method 'onBtnSendClicked'");
    view2131230954 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBtnSendClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A null target marks a binding that was already unbound, which is why the last step clears
    // this.target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.toolbarTitle = null;
    target.etClassName = null;
    target.rlClassTitle = null;
    target.left = null;
    target.recyclelist = null;
    target.stuNum = null;

    // Removing the listeners stops the views from holding the anonymous listeners, which capture
    // target.
    view2131231674.setOnClickListener(null);
    view2131231674 = null;
    view2131230954.setOnClickListener(null);
    view2131230954 = null;

    this.target = null;
  }
}
