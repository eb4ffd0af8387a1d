/*
 * Connects QupuMyListActivity's three bound fields and its two click handlers to views found under
 * source, and unbind undoes all of it. The constructor needs the activity's layout already set,
 * since every lookup is required. The two view fields keep the clicked views so unbind can detach
 * their listeners.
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
import com.almevel.framework.adapter.WrapRecyclerView;

public class QupuMyListActivity_ViewBinding<T extends QupuMyListActivity> implements Unbinder {
  protected T target;

  private View view2131230954;

  private View view2131231674;

  @UiThread
  public QupuMyListActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // A required lookup throws if the id is missing from the layout or the view has a different
    // type.
    target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbarTitle'", TextView.class);
    target.flContener = Utils.findRequiredViewAsType(source, R.id.fl_contener, "field 'flContener'", FrameLayout.class);
    target.recyclelist = Utils.findRequiredViewAsType(source, R.id.recyclelist, "field 'recyclelist'", WrapRecyclerView.class);
    view = Utils.findRequiredView(source, R.id.btn_send, "method 'onBtnSendClicked'");
    view2131230954 = view;
    // ButterKnife's debouncing listener drops a second click arriving before the first has been
    // handled, so a quick double tap triggers only one reload.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBtnSendClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_back, "method 'onBackClicked'");
    view2131231674 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBackClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Unbinding twice throws, because target is cleared at the end of the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.toolbarTitle = null;
    target.flContener = null;
    target.recyclelist = null;

    view2131230954.setOnClickListener(null);
    view2131230954 = null;
    view2131231674.setOnClickListener(null);
    view2131231674 = null;

    this.target = null;
  }
}
