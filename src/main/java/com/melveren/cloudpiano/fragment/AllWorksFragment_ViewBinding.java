/*
 * Connects AllWorksFragment's annotated fields and its btn_send click handler to views in the
 * inflated layout, and undoes that in unbind.
 */
package com.melveren.cloudpiano.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.melveren.cloudpiano.R;

public class AllWorksFragment_ViewBinding<T extends AllWorksFragment> implements Unbinder {
  protected T target;

  private View btnSend;

  @UiThread
  public AllWorksFragment_ViewBinding(final T target, View source) {
    this.target = target;

    // The required lookups throw when an id is missing or has another type, so binding fails at
    // once instead of leaving a null field.
    target.flContener = Utils.findRequiredViewAsType(source, R.id.fl_contener, "field 'flContener'", FrameLayout.class);
    target.swipeContent = Utils.findRequiredViewAsType(source, R.id.swipe_content, "field 'swipeContent'", SwipeRefreshLayout.class);
    View view;
    view = Utils.findRequiredView(source, R.id.btn_send, "method 'onViewClicked'");
    btnSend = view;
    // The debouncing listener ignores rapid repeated clicks, so a double tap does not run
    // onViewClicked twice.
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
    // A second unbind throws, because target is cleared at the end of the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling these lets the fragment notice a destroyed view: AllWorksFragment returns early when
    // flContener is null.
    target.flContener = null;
    target.swipeContent = null;

    btnSend.setOnClickListener(null);
    btnSend = null;

    this.target = null;
  }
}
