/*
 * Connects ReNameClassActivity's three bound fields and three click handlers to views found under
 * source, and unbind reverses it. Two of the clicks go to onViewClicked(View), which dispatches by
 * view id, while the edit icon goes to the parameterless overload. The view fields keep each
 * clicked view so its listener can be removed later.
 */
package com.melveren.cloudpiano.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.melveren.cloudpiano.R;

public class ReNameClassActivity_ViewBinding<T extends ReNameClassActivity> implements Unbinder {
  protected T target;

  private View view2131232705;

  private View view2131231674;

  private View view2131231430;

  @UiThread
  public ReNameClassActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbarTitle'", TextView.class);
    // tv_right is both a bound field and a click target, so it is found once and then cast for the
    // field.
    view = Utils.findRequiredView(source, R.id.tv_right, "field 'tvRight' and method 'onViewClicked'");
    target.tvRight = Utils.castView(view, R.id.tv_right, "field 'tvRight'", TextView.class);
    view2131232705 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Passes the clicked view through so the activity's switch can tell submit from back.
        target.onViewClicked(p0);
      }
    });
    target.etClassName = Utils.findRequiredViewAsType(source, R.id.et_class_name, "field 'etClassName'", EditText.class);
    view = Utils.findRequiredView(source, R.id.ll_back, "method 'onViewClicked'");
    view2131231674 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Uses the same handler as tv_right; only the view id passed in separates the two actions.
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_edit, "method 'onViewClicked'");
    view2131231430 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Calls the parameterless overload, which clears the name field rather than switching on
        // an id.
        target.onViewClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind throws, because target is nulled at the end of the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.toolbarTitle = null;
    target.tvRight = null;
    target.etClassName = null;

    view2131232705.setOnClickListener(null);
    view2131232705 = null;
    view2131231674.setOnClickListener(null);
    view2131231674 = null;
    view2131231430.setOnClickListener(null);
    view2131231430 = null;

    this.target = null;
  }
}
