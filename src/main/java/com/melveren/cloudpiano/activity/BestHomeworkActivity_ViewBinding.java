/*
 * Binds four views of BestHomeworkActivity to its fields by id and wires clicks on ll_back and
 * btn_send to onViewClicked and onflashClicked. The constructor needs a view tree that already
 * holds these ids. unbind clears the fields and click listeners and can run only once.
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

public class BestHomeworkActivity_ViewBinding<T extends BestHomeworkActivity> implements Unbinder {
  protected T target;

  /**
   * Kept so unbind can remove the click listener from the ll_back view; the field after it does
   * the same for btn_send.
   */
  private View view2131231674;

  private View view2131230954;

  @UiThread
  public BestHomeworkActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is missing or has another type; the string names the
    // field in that error.
    target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbarTitle'", TextView.class);
    target.recyclelist = Utils.findRequiredViewAsType(source, R.id.recyclelist, "field 'recyclelist'", WrapRecyclerView.class);
    target.swipeList = Utils.findRequiredViewAsType(source, R.id.swipe_list, "field 'swipeList'", SwipeRefreshLayout.class);
    target.flContener = Utils.findRequiredViewAsType(source, R.id.fl_contener, "field 'flContener'", FrameLayout.class);
    view = Utils.findRequiredView(source, R.id.ll_back, "method 'onViewClicked'");
    view2131231674 = view;
    // DebouncingOnClickListener ignores extra clicks that come in before the first one is handled,
    // so a quick double tap runs the handler once.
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
    // A second call throws, because the first call set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.toolbarTitle = null;
    target.recyclelist = null;
    target.swipeList = null;
    target.flContener = null;

    // Removing the listeners drops their references to the activity, and nulling the fields
    // releases the views.
    view2131231674.setOnClickListener(null);
    view2131231674 = null;
    view2131230954.setOnClickListener(null);
    view2131230954 = null;

    this.target = null;
  }
}
