/*
 * Binds GoToClassActivity to its layout. Four view fields are filled from source, and ll_back and
 * btn_send get debounced listeners that call onLlBackClicked and onBtnSendClicked. unbind reverses
 * this once; a second call throws IllegalStateException.
 */
package com.melveren.cloudpiano.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.melveren.cloudpiano.R;
import com.almevel.framework.adapter.WrapRecyclerView;

public class GoToClassActivity_ViewBinding<T extends GoToClassActivity> implements Unbinder {
  protected T target;

  private View view2131231674;

  private View view2131230954;

  @UiThread
  public GoToClassActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbarTitle'", TextView.class);
    target.flContener = Utils.findRequiredViewAsType(source, R.id.fl_contener, "field 'flContener'", FrameLayout.class);
    // The requested class is WrapRecyclerView, so the recyclelist view in the layout must be of
    // that type or binding fails.
    target.recyclelist = Utils.findRequiredViewAsType(source, R.id.recyclelist, "field 'recyclelist'", WrapRecyclerView.class);
    target.swipeList = Utils.findRequiredViewAsType(source, R.id.swipe_list, "field 'swipeList'", SwipeRefreshLayout.class);
    view = Utils.findRequiredView(source, R.id.ll_back, "method 'onLlBackClicked'");
    view2131231674 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onLlBackClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_send, "method 'onBtnSendClicked'");
    view2131230954 = view;
    // Debouncing limits rapid taps on btn_send; each tap that gets through shows a progress dialog
    // and sends a reload.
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
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.toolbarTitle = null;
    target.flContener = null;
    target.recyclelist = null;
    target.swipeList = null;

    // The listener fields exist only so this step can detach the listeners.
    view2131231674.setOnClickListener(null);
    view2131231674 = null;
    view2131230954.setOnClickListener(null);
    view2131230954 = null;

    this.target = null;
  }
}
