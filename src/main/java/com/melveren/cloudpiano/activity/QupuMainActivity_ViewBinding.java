/*
 * Connects QupuMainActivity's annotated view fields to views found in the given source view and
 * routes four clicks to its handler methods. Each lookup is required, so a layout missing any
 * listed id throws at bind time with a message naming the field or method. Views that get a
 * listener are kept in the view2131165260-style fields so unbind can detach them later. unbind
 * clears the fields, removes the listeners and drops the target.
 */
package com.melveren.cloudpiano.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.melveren.cloudpiano.R;
import com.almevel.framework.adapter.WrapRecyclerView;

public class QupuMainActivity_ViewBinding<T extends QupuMainActivity> implements Unbinder {
  /**
   * Held until unbind; null afterwards marks the bindings as cleared.
   */
  protected T target;

  private View view2131165260;

  private View view2131165367;

  private View view2131165895;

  private View view2131165896;

  @UiThread
  public QupuMainActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbarTitle'", TextView.class);
    // One lookup serves both the ivRight field and the onRightClicked listener.
    view = Utils.findRequiredView(source, R.id.iv_right, "field 'ivRight' and method 'onRightClicked'");
    target.ivRight = Utils.castView(view, R.id.iv_right, "field 'ivRight'", ImageView.class);
    view2131165367 = view;
    // ButterKnife's debouncing listener ignores a further click until the previous click's reset
    // has run on the main thread.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onRightClicked();
      }
    });
    target.searchEtInput = Utils.findRequiredViewAsType(source, R.id.search_et_input, "field 'searchEtInput'", EditText.class);
    target.flContener = Utils.findRequiredViewAsType(source, R.id.fl_contener, "field 'flContener'", FrameLayout.class);
    target.recyclelist = Utils.findRequiredViewAsType(source, R.id.recyclelist, "field 'recyclelist'", WrapRecyclerView.class);
    target.swipeList = Utils.findRequiredViewAsType(source, R.id.swipe_list, "field 'swipeList'", SwipeRefreshLayout.class);
    view = Utils.findRequiredView(source, R.id.clean, "field 'clean' and method 'onViewClicked'");
    target.clean = Utils.castView(view, R.id.clean, "field 'clean'", ImageView.class);
    view2131165260 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
    // btn_send and ll_back only need click handlers, so no field is set; the view is kept just for
    // unbind.
    view = Utils.findRequiredView(source, R.id.btn_send, "method 'onBtnSendClicked'");
    view2131165895 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBtnSendClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_back, "method 'onBackClicked'");
    view2131165896 = view;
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
    // A second unbind throws here instead of clearing views that are already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.toolbarTitle = null;
    target.ivRight = null;
    target.searchEtInput = null;
    target.flContener = null;
    target.recyclelist = null;
    target.swipeList = null;
    target.clean = null;

    // Removing the listeners stops the views from calling into the activity after unbind.
    view2131165367.setOnClickListener(null);
    view2131165367 = null;
    view2131165260.setOnClickListener(null);
    view2131165260 = null;
    view2131165895.setOnClickListener(null);
    view2131165895 = null;
    view2131165896.setOnClickListener(null);
    view2131165896 = null;

    this.target = null;
  }
}
