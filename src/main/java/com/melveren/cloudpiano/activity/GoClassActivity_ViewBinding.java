/*
 * Binds GoClassActivity to its layout. The constructor fills five view fields on the target and
 * attaches debounced click listeners to four views. tv_right goes to onViewClicked, which is the
 * submit path, ll_back to onLlBackClicked, and btn_qupu and btn_vision to their own handlers.
 * unbind clears the fields, detaches every listener and drops target; calling it twice throws
 * IllegalStateException.
 */
package com.melveren.cloudpiano.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.melveren.cloudpiano.R;

public class GoClassActivity_ViewBinding<T extends GoClassActivity> implements Unbinder {
  protected T target;

  /**
   * Holds the tv_right view, which is both a bound field and a click source.
   */
  private View view2131232705;

  private View view2131231674;

  private View view2131230946;

  private View view2131230971;

  @UiThread
  public GoClassActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.etClassValue = Utils.findRequiredViewAsType(source, R.id.et_class_value, "field 'etClassValue'", EditText.class);
    target.etHomework = Utils.findRequiredViewAsType(source, R.id.et_homework, "field 'etHomework'", EditText.class);
    target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbarTitle'", TextView.class);
    // tv_right is looked up once and then cast with castView, because the same view supplies both
    // the tvRight field and the onViewClicked listener. If the view is not a TextView, binding
    // fails here.
    view = Utils.findRequiredView(source, R.id.tv_right, "field 'tvRight' and method 'onViewClicked'");
    target.tvRight = Utils.castView(view, R.id.tv_right, "field 'tvRight'", TextView.class);
    view2131232705 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Debouncing helps keep a fast double tap from running submit twice and sending two
        // doAddCourse requests.
        target.onViewClicked();
      }
    });
    target.etClassName = Utils.findRequiredViewAsType(source, R.id.et_class_name, "field 'etClassName'", EditText.class);
    view = Utils.findRequiredView(source, R.id.ll_back, "method 'onLlBackClicked'");
    view2131231674 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onLlBackClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_qupu, "method 'onBtnQupuClicked'");
    view2131230946 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBtnQupuClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_vision, "method 'onBtnVisionClicked'");
    view2131230971 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBtnVisionClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A null target means unbind has already run.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.etClassValue = null;
    target.etHomework = null;
    target.toolbarTitle = null;
    target.tvRight = null;
    target.etClassName = null;

    // Each listener is removed before its reference is dropped, so the views no longer hold the
    // anonymous listeners, which capture target.
    view2131232705.setOnClickListener(null);
    view2131232705 = null;
    view2131231674.setOnClickListener(null);
    view2131231674 = null;
    view2131230946.setOnClickListener(null);
    view2131230946 = null;
    view2131230971.setOnClickListener(null);
    view2131230971 = null;

    this.target = null;
  }
}
