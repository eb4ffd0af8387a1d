/*
 * Links UserWorkListActivity's annotated fields and back-button click to views found under a
 * source view, and undoes this in unbind. The constructor fills toolbarTitle and content and wires
 * the back icon to onViewClicked; unbind clears both fields and the listener.
 */
package com.melveren.cloudpiano.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.melveren.cloudpiano.R;

public class UserWorkListActivity_ViewBinding<T extends UserWorkListActivity> implements Unbinder {
  protected T target;

  private View view2131231396;

  @UiThread
  public UserWorkListActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbarTitle'", TextView.class);
    target.content = Utils.findRequiredViewAsType(source, R.id.content, "field 'content'", FrameLayout.class);
    // findRequiredView throws when the id is absent, naming the method in its message.
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'onViewClicked'");
    // Keeps the back view so unbind can remove its listener.
    view2131231396 = view;
    // The debouncing listener ignores rapid repeat taps before calling onViewClicked.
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
    // A second unbind throws, because the first one already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.toolbarTitle = null;
    target.content = null;

    view2131231396.setOnClickListener(null);
    view2131231396 = null;

    this.target = null;
  }
}
