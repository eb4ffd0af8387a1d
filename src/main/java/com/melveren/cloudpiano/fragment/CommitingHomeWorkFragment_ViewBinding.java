/*
 * Connects CommitingHomeWorkFragment's annotated fields and click methods to views in a given
 * hierarchy and undoes the connection on unbind. The constructor looks up each required view by
 * id, assigns it to the target's field and wraps the two click methods in
 * DebouncingOnClickListener. The two clickable views are kept in fields so unbind can detach their
 * listeners. unbind nulls every field and the target, so a second call throws
 * IllegalStateException.
 */
package com.melveren.cloudpiano.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.melveren.cloudpiano.R;

/**
 * T lets the same lookups serve a subclass of the fragment.
 */
public class CommitingHomeWorkFragment_ViewBinding<T extends CommitingHomeWorkFragment> implements Unbinder {
  /**
   * Non-null from construction until unbind; unbind treats null as already cleared.
   */
  protected T target;

  /**
   * Kept only so unbind can detach its listener.
   */
  private View rlClassTitleView;

  private View btnSendView;

  @UiThread
  public CommitingHomeWorkFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.tvClassNum = Utils.findRequiredViewAsType(source, R.id.tv_class_num, "field 'tvClassNum'", TextView.class);
    target.tvClassMsg = Utils.findRequiredViewAsType(source, R.id.tv_class_msg, "field 'tvClassMsg'", TextView.class);
    target.tvClassTime = Utils.findRequiredViewAsType(source, R.id.tv_class_time, "field 'tvClassTime'", TextView.class);
    // Looked up once as a plain View, so the same instance serves the typed field and the click
    // listener.
    view = Utils.findRequiredView(source, R.id.rl_class_title, "field 'rlClassTitle' and method 'onRlClassTitleClicked'");
    target.rlClassTitle = Utils.castView(view, R.id.rl_class_title, "field 'rlClassTitle'", RelativeLayout.class);
    rlClassTitleView = view;
    // The debouncing listener filters rapid repeat clicks, so a double tap opens the detail screen
    // once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onRlClassTitleClicked();
      }
    });
    target.tvStudent = Utils.findRequiredViewAsType(source, R.id.tv_student, "field 'tvStudent'", TextView.class);
    target.leftZyj = Utils.findRequiredViewAsType(source, R.id.left_zyj, "field 'leftZyj'", ImageView.class);
    target.tleftZyj = Utils.findRequiredViewAsType(source, R.id.tleft_zyj, "field 'tleftZyj'", TextView.class);
    target.centerZyj = Utils.findRequiredViewAsType(source, R.id.center_zyj, "field 'centerZyj'", ImageView.class);
    target.tcenterZyj = Utils.findRequiredViewAsType(source, R.id.tcenter_zyj, "field 'tcenterZyj'", TextView.class);
    target.rightZyj = Utils.findRequiredViewAsType(source, R.id.right_zyj, "field 'rightZyj'", ImageView.class);
    target.trightZyj = Utils.findRequiredViewAsType(source, R.id.tright_zyj, "field 'trightZyj'", TextView.class);
    target.llZyj = Utils.findRequiredViewAsType(source, R.id.ll_zyj, "field 'llZyj'", RelativeLayout.class);
    target.rlHomework = Utils.findRequiredViewAsType(source, R.id.rl_homework, "field 'rlHomework'", RelativeLayout.class);
    target.tvClassTv = Utils.findRequiredViewAsType(source, R.id.tv_class_tv, "field 'tvClassTv'", TextView.class);
    target.iv1 = Utils.findRequiredViewAsType(source, R.id.iv_1, "field 'iv1'", ImageView.class);
    target.iv2 = Utils.findRequiredViewAsType(source, R.id.iv_2, "field 'iv2'", ImageView.class);
    target.iv3 = Utils.findRequiredViewAsType(source, R.id.iv_3, "field 'iv3'", ImageView.class);
    target.lZyj = Utils.findRequiredViewAsType(source, R.id.l_zyj, "field 'lZyj'", RelativeLayout.class);
    target.tvHomework = Utils.findRequiredViewAsType(source, R.id.tv_homework, "field 'tvHomework'", TextView.class);
    target.tvHomeworkMsg = Utils.findRequiredViewAsType(source, R.id.tv_homework_msg, "field 'tvHomeworkMsg'", TextView.class);
    target.llClassdetail = Utils.findRequiredViewAsType(source, R.id.ll_classdetail, "field 'llClassdetail'", LinearLayout.class);
    // fgx is bound as a plain View, so no type check is made.
    target.fgx = Utils.findRequiredView(source, R.id.fgx, "field 'fgx'");
    target.tvNomsg = Utils.findRequiredViewAsType(source, R.id.tv_nomsg, "field 'tvNomsg'", TextView.class);
    target.flContener = Utils.findRequiredViewAsType(source, R.id.fl_contener, "field 'flContener'", FrameLayout.class);
    target.tvMore = Utils.findRequiredViewAsType(source, R.id.tv_more, "field 'tvMore'", TextView.class);
    target.rlNomsg = Utils.findRequiredViewAsType(source, R.id.rl_nomsg, "field 'rlNomsg'", RelativeLayout.class);
    target.rlNomsg2 = Utils.findRequiredViewAsType(source, R.id.rl_nomsg2, "field 'rlNomsg2'", RelativeLayout.class);
    // btn_send gets no field; only its click is wired, to the fragment's retry method.
    view = Utils.findRequiredView(source, R.id.btn_send, "method 'onViewClicked'");
    btnSendView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Guards against a second unbind; the fragment calls unbind from onDestroyView.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Dropping the view references keeps the fragment from holding views after its view is
    // destroyed; the fragment's rootView field is not touched here.
    target.tvClassNum = null;
    target.tvClassMsg = null;
    target.tvClassTime = null;
    target.rlClassTitle = null;
    target.tvStudent = null;
    target.leftZyj = null;
    target.tleftZyj = null;
    target.centerZyj = null;
    target.tcenterZyj = null;
    target.rightZyj = null;
    target.trightZyj = null;
    target.llZyj = null;
    target.rlHomework = null;
    target.tvClassTv = null;
    target.iv1 = null;
    target.iv2 = null;
    target.iv3 = null;
    target.lZyj = null;
    target.tvHomework = null;
    target.tvHomeworkMsg = null;
    target.llClassdetail = null;
    target.fgx = null;
    target.tvNomsg = null;
    target.flContener = null;
    target.tvMore = null;
    target.rlNomsg = null;
    target.rlNomsg2 = null;

    // Listeners are removed so these views no longer call back into the fragment.
    rlClassTitleView.setOnClickListener(null);
    rlClassTitleView = null;
    btnSendView.setOnClickListener(null);
    btnSendView = null;

    // Nulling the target last makes any later unbind hit the guard above.
    this.target = null;
  }
}
