/*
 * Connects StartClassDetailActivity's annotated fields to views looked up by id under the source
 * view. It also routes clicks on the back layout to onLlBackClicked. Each lookup is required:
 * ButterKnife throws if an id is absent or the view has the wrong type, naming the field or method
 * from the description string. unbind clears every field and detaches the back listener. It can
 * run only once, because it nulls target and a second call throws.
 */
package com.melveren.cloudpiano.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.melveren.cloudpiano.R;

public class StartClassDetailActivity_ViewBinding<T extends StartClassDetailActivity> implements Unbinder {
  protected T target;

  /**
   * Kept so unbind can remove the listener from the same view it was attached to.
   */
  private View llBackView;

  @UiThread
  public StartClassDetailActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbarTitle'", TextView.class);
    target.rlTop = Utils.findRequiredViewAsType(source, R.id.rl_top, "field 'rlTop'", LinearLayout.class);
    target.tvStudent = Utils.findRequiredViewAsType(source, R.id.tv_student, "field 'tvStudent'", TextView.class);
    target.leftZyj = Utils.findRequiredViewAsType(source, R.id.left_zyj, "field 'leftZyj'", ImageView.class);
    target.tleftZyj = Utils.findRequiredViewAsType(source, R.id.tleft_zyj, "field 'tleftZyj'", TextView.class);
    target.centerZyj = Utils.findRequiredViewAsType(source, R.id.center_zyj, "field 'centerZyj'", ImageView.class);
    target.tcenterZyj = Utils.findRequiredViewAsType(source, R.id.tcenter_zyj, "field 'tcenterZyj'", TextView.class);
    target.rightZyj = Utils.findRequiredViewAsType(source, R.id.right_zyj, "field 'rightZyj'", ImageView.class);
    target.trightZyj = Utils.findRequiredViewAsType(source, R.id.tright_zyj, "field 'trightZyj'", TextView.class);
    target.llZyj = Utils.findRequiredViewAsType(source, R.id.ll_zyj, "field 'llZyj'", RelativeLayout.class);
    target.tvClassName = Utils.findRequiredViewAsType(source, R.id.tv_class_name, "field 'tvClassName'", TextView.class);
    target.tvClassValue = Utils.findRequiredViewAsType(source, R.id.tv_class_value, "field 'tvClassValue'", TextView.class);
    target.tvClassTv = Utils.findRequiredViewAsType(source, R.id.tv_class_tv, "field 'tvClassTv'", TextView.class);
    target.iv1 = Utils.findRequiredViewAsType(source, R.id.iv_1, "field 'iv1'", ImageView.class);
    target.iv2 = Utils.findRequiredViewAsType(source, R.id.iv_2, "field 'iv2'", ImageView.class);
    target.iv3 = Utils.findRequiredViewAsType(source, R.id.iv_3, "field 'iv3'", ImageView.class);
    target.tvHomework = Utils.findRequiredViewAsType(source, R.id.tv_homework, "field 'tvHomework'", TextView.class);
    target.lZyj = Utils.findRequiredViewAsType(source, R.id.l_zyj, "field 'lZyj'", RelativeLayout.class);
    target.tvClassNum = Utils.findRequiredViewAsType(source, R.id.tv_class_num, "field 'tvClassNum'", TextView.class);
    target.tvClassMsg = Utils.findRequiredViewAsType(source, R.id.tv_class_msg, "field 'tvClassMsg'", TextView.class);
    target.tvClassTime = Utils.findRequiredViewAsType(source, R.id.tv_class_time, "field 'tvClassTime'", TextView.class);
    target.rlClassTitle = Utils.findRequiredViewAsType(source, R.id.rl_class_title, "field 'rlClassTitle'", RelativeLayout.class);
    target.llClassdetail = Utils.findRequiredViewAsType(source, R.id.ll_classdetail, "field 'llClassdetail'", LinearLayout.class);
    target.rlHomework = Utils.findRequiredViewAsType(source, R.id.rl_homework, "field 'rlHomework'", RelativeLayout.class);
    // Looked up without a type because the field is a plain View.
    target.fgx = Utils.findRequiredView(source, R.id.fgx, "field 'fgx'");
    target.tvMore = Utils.findRequiredViewAsType(source, R.id.tv_more, "field 'tvMore'", TextView.class);
    // The description names the click method, so a missing view's error points at onLlBackClicked
    // rather than a field.
    view = Utils.findRequiredView(source, R.id.ll_back, "method 'onLlBackClicked'");
    llBackView = view;
    // ButterKnife's debouncing listener drops a click that arrives before the previous one has
    // been dispatched, so one tap calls onLlBackClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onLlBackClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A null target marks bindings already cleared, so calling unbind twice fails here instead of
    // nulling fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.toolbarTitle = null;
    target.rlTop = null;
    target.tvStudent = null;
    target.leftZyj = null;
    target.tleftZyj = null;
    target.centerZyj = null;
    target.tcenterZyj = null;
    target.rightZyj = null;
    target.trightZyj = null;
    target.llZyj = null;
    target.tvClassName = null;
    target.tvClassValue = null;
    target.tvClassTv = null;
    target.iv1 = null;
    target.iv2 = null;
    target.iv3 = null;
    target.tvHomework = null;
    target.lZyj = null;
    target.tvClassNum = null;
    target.tvClassMsg = null;
    target.tvClassTime = null;
    target.rlClassTitle = null;
    target.llClassdetail = null;
    target.rlHomework = null;
    target.fgx = null;
    target.tvMore = null;

    // Removing the listener drops its captured reference to target, so the view no longer keeps
    // the activity reachable.
    llBackView.setOnClickListener(null);
    llBackView = null;

    this.target = null;
  }
}
