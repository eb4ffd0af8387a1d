/*
 * Connects ShowMoreVideoActivity to its layout. The constructor finds the title and list views in
 * the source view and stores them in the activity's fields. It also attaches a debounced click
 * listener to ll_back that calls onViewClicked. unbind clears the fields and the listener and may
 * run only once.
 */
package com.melveren.cloudpiano.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.melveren.cloudpiano.R;
import com.almevel.framework.adapter.WrapRecyclerView;

public class ShowMoreVideoActivity_ViewBinding<T extends ShowMoreVideoActivity> implements Unbinder {
  protected T target;

  /**
   * Kept only so unbind can detach the back view's listener.
   */
  private View backView;

  @UiThread
  public ShowMoreVideoActivity_ViewBinding(final T target, View source) {
    this.target = target;

    target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbarTitle'", TextView.class);
    target.recyclelist = Utils.findRequiredViewAsType(source, R.id.recyclelist, "field 'recyclelist'", WrapRecyclerView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.ll_back, "method 'onViewClicked'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second call finds target already null and throws, so each binding can be cleared just
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.toolbarTitle = null;
    target.recyclelist = null;

    // Removing the listener drops the anonymous listener, which holds the activity, from the view.
    backView.setOnClickListener(null);
    backView = null;

    this.target = null;
  }
}
