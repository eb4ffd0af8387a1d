/*
 * Connects a ShowMoreHomeWorkActivity to its layout. The constructor stores the title and list
 * views in the activity and forwards back-control clicks, with the clicked view, to onViewClicked.
 * unbind clears them once.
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

public class ShowMoreHomeWorkActivity_ViewBinding<T extends ShowMoreHomeWorkActivity> implements Unbinder {
  protected T target;

  /**
   * Kept so that unbind can remove the back control's click listener.
   */
  private View view2131231674;

  @UiThread
  public ShowMoreHomeWorkActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbarTitle'", TextView.class);
    target.recyclelist = Utils.findRequiredViewAsType(source, R.id.recyclelist, "field 'recyclelist'", WrapRecyclerView.class);
    // The back control has no field in the activity, only a click handler.
    view = Utils.findRequiredView(source, R.id.ll_back, "method 'onViewClicked'");
    view2131231674 = view;
    // The debouncing listener ignores further clicks until the next frame before calling the
    // activity.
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
    // A second unbind throws because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.toolbarTitle = null;
    target.recyclelist = null;

    view2131231674.setOnClickListener(null);
    view2131231674 = null;

    this.target = null;
  }
}
