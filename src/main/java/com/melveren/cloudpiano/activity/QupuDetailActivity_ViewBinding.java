/*
 * ButterKnife binding for QupuDetailActivity. The constructor looks up each required view in
 * source, assigns it to the activity's fields and attaches debouncing click listeners that call
 * the three annotated click methods. unbind reverses this once: it clears the fields and the
 * stored click views and detaches their listeners. Each lookup goes through findRequiredView, so a
 * layout that lacks one of these ids fails at bind time rather than later.
 */
package com.melveren.cloudpiano.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.melveren.cloudpiano.R;

public class QupuDetailActivity_ViewBinding<T extends QupuDetailActivity> implements Unbinder {
  protected T target;

  private View view2131232705;

  private View view2131230954;

  private View view2131231674;

  @UiThread
  public QupuDetailActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbarTitle'", TextView.class);
    // tv_right is both a bound field and a click target, so it is looked up once, cast for the
    // field and reused for the listener.
    view = Utils.findRequiredView(source, R.id.tv_right, "field 'tvRight' and method 'onViewClicked'");
    target.tvRight = Utils.castView(view, R.id.tv_right, "field 'tvRight'", TextView.class);
    // The click views are kept in these fields only so that unbind can remove their listeners.
    view2131232705 = view;
    // DebouncingOnClickListener drops repeated clicks that arrive before the first one has been
    // handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
    target.flContener = Utils.findRequiredViewAsType(source, R.id.fl_contener, "field 'flContener'", FrameLayout.class);
    target.viewPage = Utils.findRequiredViewAsType(source, R.id.viewPage, "field 'viewPage'", ViewPager.class);
    target.tvPages = Utils.findRequiredViewAsType(source, R.id.tv_pages, "field 'tvPages'", TextView.class);
    target.tvNomsg = Utils.findRequiredViewAsType(source, R.id.tv_nomsg, "field 'tvNomsg'", TextView.class);
    target.rlNomsg = Utils.findRequiredViewAsType(source, R.id.rl_nomsg, "field 'rlNomsg'", RelativeLayout.class);
    // btn_send and ll_back are not stored on the activity; they are found only to attach click
    // handlers.
    view = Utils.findRequiredView(source, R.id.btn_send, "method 'onBtnSendClicked'");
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
    // A second unbind finds target already null and throws, so each binding can be cleared only
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the fields means any later access to these views from the activity gets null.
    target.toolbarTitle = null;
    target.tvRight = null;
    target.flContener = null;
    target.viewPage = null;
    target.tvPages = null;
    target.tvNomsg = null;
    target.rlNomsg = null;

    view2131232705.setOnClickListener(null);
    view2131232705 = null;
    view2131230954.setOnClickListener(null);
    view2131230954 = null;
    view2131231674.setOnClickListener(null);
    view2131231674 = null;
  }
}
