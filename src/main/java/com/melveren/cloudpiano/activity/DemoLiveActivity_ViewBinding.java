/*
 * ButterKnife binding for DemoLiveActivity. The constructor fills the toolbar title, right icon
 * and fragment container fields, and routes clicks on the right icon, the three buttons and the
 * back area to the activity's handlers. unbind detaches those listeners, clears every reference
 * and throws if called a second time.
 */
package com.melveren.cloudpiano.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.melveren.cloudpiano.R;

public class DemoLiveActivity_ViewBinding<T extends DemoLiveActivity> implements Unbinder {
  /**
   * Bound activity, null once unbind has run.
   */
  protected T target;

  private View ivRightView;

  private View btn1View;

  private View btn2View;

  private View btn3View;

  private View llBackView;

  @UiThread
  public DemoLiveActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbarTitle'", TextView.class);
    // iv_right is both a field and a click target, so it is found once, cast to ImageView for the
    // field and kept in ivRightView for unbind.
    view = Utils.findRequiredView(source, R.id.iv_right, "field 'ivRight' and method 'onIvRightClicked'");
    target.ivRight = Utils.castView(view, R.id.iv_right, "field 'ivRight'", ImageView.class);
    ivRightView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onIvRightClicked();
      }
    });
    // The fragment container is bound as a field only and gets no listener.
    target.flContener = Utils.findRequiredViewAsType(source, R.id.fl_contener, "field 'flContener'", FrameLayout.class);
    view = Utils.findRequiredView(source, R.id.btn_1, "method 'onBtn1Clicked'");
    btn1View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBtn1Clicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_2, "method 'onBtn2Clicked'");
    btn2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBtn2Clicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_3, "method 'onBtn3Clicked'");
    btn3View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBtn3Clicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_back, "method 'onLlBackClicked'");
    llBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onLlBackClicked();
      }
    });
  }

  /**
   * target doubles as the bound/unbound flag: it is checked first and set to null last.
   */
  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.toolbarTitle = null;
    target.ivRight = null;
    target.flContener = null;

    // Each stored click view has its listener removed before its reference is dropped.
    ivRightView.setOnClickListener(null);
    ivRightView = null;
    btn1View.setOnClickListener(null);
    btn1View = null;
    btn2View.setOnClickListener(null);
    btn2View = null;
    btn3View.setOnClickListener(null);
    btn3View = null;
    llBackView.setOnClickListener(null);
    llBackView = null;

    this.target = null;
  }
}
