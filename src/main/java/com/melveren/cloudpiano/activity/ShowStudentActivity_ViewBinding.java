/*
 * Connects ShowStudentActivity to its layout. The constructor finds six views by id and stores
 * them in the activity's fields. It attaches debounced click listeners to four views, which call
 * onIvRightClicked, onViewClicked, onIvBackClicked and onTvRightClicked. iv_right and clean serve
 * both as fields and as click targets, so each is found once, cast, and then given its listener.
 * unbind clears every field and listener and may run only once.
 */
package com.melveren.cloudpiano.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;
import com.melveren.cloudpiano.R;

public class ShowStudentActivity_ViewBinding<T extends ShowStudentActivity> implements Unbinder {
  protected T target;

  /**
   * Kept, like the three views below, only so unbind can detach its click listener.
   */
  private View ivRightView;

  private View cleanView;

  private View backView;

  private View tvRightView;

  @UiThread
  public ShowStudentActivity_ViewBinding(final T target, View source) {
    this.target = target;

    target.mToolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'mToolbarTitle'", TextView.class);
    View view;
    // The description names both the field and the method, so a missing view is reported against
    // both uses.
    view = Utils.findRequiredView(source, R.id.iv_right, "field 'mLvRight' and method 'onIvRightClicked'");
    // castView checks that the found view is an ImageView before it is stored in the field.
    target.mLvRight = Utils.castView(view, R.id.iv_right, "field 'mLvRight'", ImageView.class);
    ivRightView = view;
    // The debouncing listener swallows a click that follows another too closely, so a quick double
    // tap runs onIvRightClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onIvRightClicked();
      }
    });
    target.mSearchEtInput = Utils.findRequiredViewAsType(source, R.id.search_et_input, "field 'mSearchEtInput'", EditText.class);
    target.mList = Utils.findRequiredViewAsType(source, R.id.list, "field 'mList'", SwipeMenuRecyclerView.class);
    target.swipeList = Utils.findRequiredViewAsType(source, R.id.swipe_list, "field 'swipeList'", SwipeRefreshLayout.class);
    // Found once for both the clear icon field and its click handler.
    view = Utils.findRequiredView(source, R.id.clean, "field 'mcleanEtInput' and method 'onViewClicked'");
    target.mcleanEtInput = Utils.castView(view, R.id.clean, "field 'mcleanEtInput'", ImageView.class);
    cleanView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
    // ll_back and tv_right are click targets only, so they get no field on the activity.
    view = Utils.findRequiredView(source, R.id.ll_back, "method 'onIvBackClicked'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onIvBackClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_right, "method 'onTvRightClicked'");
    tvRightView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onTvRightClicked();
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

    target.mToolbarTitle = null;
    target.mLvRight = null;
    target.mSearchEtInput = null;
    target.mList = null;
    target.swipeList = null;
    target.mcleanEtInput = null;

    // Removing each listener drops the anonymous listeners, which hold the activity, from the
    // views.
    ivRightView.setOnClickListener(null);
    ivRightView = null;
    cleanView.setOnClickListener(null);
    cleanView = null;
    backView.setOnClickListener(null);
    backView = null;
    tvRightView.setOnClickListener(null);
    tvRightView = null;

    // Setting target to null here is what makes a later unbind throw.
    this.target = null;
  }
}
