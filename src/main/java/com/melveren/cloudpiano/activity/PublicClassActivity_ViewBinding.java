/*
 * Binds PublicClassActivity's five view fields by id and attaches debouncing click listeners to
 * three views. iv_right goes to onRecordViewClicked, ll_back to onViewClicked and btn_send to
 * onflashClicked. unbind nulls the fields, detaches all three listeners and drops the target, and
 * throws if it is called again.
 */
package com.melveren.cloudpiano.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.melveren.cloudpiano.R;
import com.almevel.framework.adapter.WrapRecyclerView;

public class PublicClassActivity_ViewBinding<T extends PublicClassActivity> implements Unbinder {
  protected T target;

  private View view2131231674;

  private View view2131231532;

  private View view2131230954;

  @UiThread
  public PublicClassActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbarTitle'", TextView.class);
    target.recyclelist = Utils.findRequiredViewAsType(source, R.id.recyclelist, "field 'recyclelist'", WrapRecyclerView.class);
    target.swipeList = Utils.findRequiredViewAsType(source, R.id.swipe_list, "field 'swipeList'", SwipeRefreshLayout.class);
    // One lookup serves both the ivRight field and the click handler. castView then checks that
    // the view is an ImageView before storing it.
    view = Utils.findRequiredView(source, R.id.iv_right, "field 'ivRight' and method 'onRecordViewClicked'");
    target.ivRight = Utils.castView(view, R.id.iv_right, "field 'ivRight'", ImageView.class);
    // Saved before the local view is reused, so unbind can still reach the iv_right listener.
    view2131231532 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onRecordViewClicked();
      }
    });
    target.flContener = Utils.findRequiredViewAsType(source, R.id.fl_contener, "field 'flContener'", FrameLayout.class);
    view = Utils.findRequiredView(source, R.id.ll_back, "method 'onViewClicked'");
    view2131231674 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_send, "method 'onflashClicked'");
    view2131230954 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onflashClicked();
      }
    });
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    // A repeated unbind finds target null and throws before touching any view.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.toolbarTitle = null;
    target.recyclelist = null;
    target.swipeList = null;
    target.ivRight = null;
    target.flContener = null;

    // All three listeners are cleared so the anonymous classes, which capture target, stop
    // referencing the activity.
    view2131231532.setOnClickListener(null);
    view2131231532 = null;
    view2131231674.setOnClickListener(null);
    view2131231674 = null;
    view2131230954.setOnClickListener(null);
    view2131230954 = null;

    this.target = null;
  }
}
