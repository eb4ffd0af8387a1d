package com.melveren.cloudpiano.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.melveren.cloudpiano.R;

/**
 * Binds HtmlActivity's toolbar title and WebView by id and wires the back container to
 * onViewClicked through a debouncing listener, which ignores rapid repeat taps. unbind clears the
 * same references.
 */
public class HtmlActivity_ViewBinding<T extends HtmlActivity> implements Unbinder {
  protected T target;

  private View view2131231674;

  @UiThread
  public HtmlActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbarTitle'", TextView.class);
    target.wvJianjie = Utils.findRequiredViewAsType(source, R.id.wv_jianjie, "field 'wvJianjie'", WebView.class);
    view2131231674 = Utils.findRequiredView(source, R.id.ll_back, "method 'onViewClicked'");
    view2131231674.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // unbind can run only once: a second call finds target null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.toolbarTitle = null;
    target.wvJianjie = null;

    // The listener is removed before the view is dropped, so the view no longer refers back to the
    // activity.
    view2131231674.setOnClickListener(null);
    view2131231674 = null;

    this.target = null;
  }
}
