/*
 * ButterKnife binding for QupuListActivity. The constructor assigns three required views to the
 * activity's fields and attaches debouncing listeners for the retry and back clicks. unbind clears
 * those fields, detaches both listeners and drops target, so it can run only once. Any missing id
 * makes binding fail immediately.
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

public class QupuListActivity_ViewBinding<T extends QupuListActivity> implements Unbinder {
  protected T target;

  private View view2131230954;

  private View view2131231674;

  @UiThread
  public QupuListActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbarTitle'", TextView.class);
    target.flContener = Utils.findRequiredViewAsType(source, R.id.fl_contener, "field 'flContener'", FrameLayout.class);
    // The recycler list is only stored as a field; its header and adapter are set up later by the
    // activity's initView.
    target.recyclelist = Utils.findRequiredViewAsType(source, R.id.recyclelist, "field 'recyclelist'", WrapRecyclerView.class);
    view = Utils.findRequiredView(source, R.id.btn_send, "method 'onBtnSendClicked'");
    // Stored only so that unbind can detach this listener.
    view2131230954 = view;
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
    // Calling unbind after the bindings were cleared throws instead of running silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbarTitle = null;
    target.flContener = null;
    target.recyclelist = null;

    // Listeners are removed before the references are dropped, so the click views no longer call
    // back into the activity.
    view2131230954.setOnClickListener(null);
    view2131230954 = null;
    view2131231674.setOnClickListener(null);
    view2131231674 = null;
  }
}
