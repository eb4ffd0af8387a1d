/*
 * Connects MyTearchActivity's views for Butter Knife. The constructor fills the tab, pager and
 * edit-entry fields and attaches debounced click listeners to the edit entry and back views. Both
 * listeners pass the clicked view to onViewClicked, which switches on its id. unbind nulls the
 * fields, removes both listeners, and throws if called again.
 */
package com.melveren.cloudpiano.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.camnter.easyslidingtabs.widget.EasySlidingTabs;
import com.melveren.cloudpiano.R;

public class MyTearchActivity_ViewBinding<T extends MyTearchActivity> implements Unbinder {
  protected T target;

  /**
   * Kept only so unbind can remove this view's click listener. The field below does the same for
   * ll_back.
   */
  private View view2131231409;

  private View view2131231674;

  @UiThread
  public MyTearchActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.easySlidingTabs = Utils.findRequiredViewAsType(source, R.id.easy_sliding_tabs, "field 'easySlidingTabs'", EasySlidingTabs.class);
    view = Utils.findRequiredView(source, R.id.iv_circle_vedio, "field 'ivCircleVedio' and method 'onViewClicked'");
    target.ivCircleVedio = Utils.castView(view, R.id.iv_circle_vedio, "field 'ivCircleVedio'", TextView.class);
    view2131231409 = view;
    // Passes the clicked view through, because the activity's single handler tells the two sources
    // apart by getId.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.vpCircleWorks = Utils.findRequiredViewAsType(source, R.id.vp_circle_works, "field 'vpCircleWorks'", ViewPager.class);
    view = Utils.findRequiredView(source, R.id.ll_back, "method 'onViewClicked'");
    view2131231674 = view;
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
    // A null target means the bindings were already cleared, so a second unbind fails instead of
    // silently repeating.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.easySlidingTabs = null;
    target.ivCircleVedio = null;
    target.vpCircleWorks = null;

    // Removing the listeners means the views no longer hold the anonymous classes that capture
    // target.
    view2131231409.setOnClickListener(null);
    view2131231409 = null;
    view2131231674.setOnClickListener(null);
    view2131231674 = null;

    this.target = null;
  }
}
