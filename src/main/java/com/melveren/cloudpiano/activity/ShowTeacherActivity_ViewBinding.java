/*
 * Wires ShowTeacherActivity's views and click handlers. The constructor looks up each view in
 * source, assigns it to the matching activity field, and attaches debouncing listeners that call
 * onIvRightClicked, onViewClicked, onIvBackClicked and onTvRightClicked. The view fields keep each
 * view that got a listener so unbind can detach it. unbind nulls the activity fields, detaches
 * every listener and then clears target.
 */
package com.melveren.cloudpiano.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;
import com.melveren.cloudpiano.R;

public class ShowTeacherActivity_ViewBinding<T extends ShowTeacherActivity> implements Unbinder {
  /**
   * Set in the constructor and nulled at the end of unbind; unbind uses the null to detect a
   * second call.
   */
  protected T target;

  private View view2131231532;

  private View view2131231674;

  private View view2131232705;

  private View view2131231044;

  @UiThread
  public ShowTeacherActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws when the id is absent from source or the view has a different
    // type, so a layout without one of these views fails at bind time.
    target.mToolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'mToolbarTitle'", TextView.class);
    // The iv_right view both fills mLvRight and receives a click listener, so it is fetched once
    // and then cast.
    view = Utils.findRequiredView(source, R.id.iv_right, "field 'mLvRight' and method 'onIvRightClicked'");
    target.mLvRight = Utils.castView(view, R.id.iv_right, "field 'mLvRight'", ImageView.class);
    view2131231532 = view;
    // DebouncingOnClickListener ignores further clicks until it re-enables itself on the next
    // main-thread pass, so a rapid double tap starts SearchingActivity once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onIvRightClicked();
      }
    });
    target.mSearchEtInput = Utils.findRequiredViewAsType(source, R.id.search_et_input, "field 'mSearchEtInput'", EditText.class);
    target.mList = Utils.findRequiredViewAsType(source, R.id.list, "field 'mList'", SwipeMenuRecyclerView.class);
    target.linearLayoutSeach = Utils.findRequiredViewAsType(source, R.id.linearLayout_seach, "field 'linearLayoutSeach'", LinearLayout.class);
    target.swipeList = Utils.findRequiredViewAsType(source, R.id.swipe_list, "field 'swipeList'", SwipeRefreshLayout.class);
    view = Utils.findRequiredView(source, R.id.clean, "field 'mcleanEtInput' and method 'onViewClicked'");
    target.mcleanEtInput = Utils.castView(view, R.id.clean, "field 'mcleanEtInput'", ImageView.class);
    view2131231044 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
    // ll_back and tv_right have no activity field; they are only looked up to attach their click
    // handlers.
    view = Utils.findRequiredView(source, R.id.ll_back, "method 'onIvBackClicked'");
    view2131231674 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onIvBackClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_right, "method 'onTvRightClicked'");
    view2131232705 = view;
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
    // Calling unbind twice throws instead of failing later on the nulled view fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mToolbarTitle = null;
    target.mLvRight = null;
    target.mSearchEtInput = null;
    target.mList = null;
    target.linearLayoutSeach = null;
    target.swipeList = null;
    target.mcleanEtInput = null;

    // Detaching the listeners drops their references to target, so the views no longer hold the
    // activity.
    view2131231532.setOnClickListener(null);
    view2131231532 = null;
    view2131231044.setOnClickListener(null);
    view2131231044 = null;
    view2131231674.setOnClickListener(null);
    view2131231674 = null;
    view2131232705.setOnClickListener(null);
    view2131232705 = null;

    this.target = null;
  }
}
