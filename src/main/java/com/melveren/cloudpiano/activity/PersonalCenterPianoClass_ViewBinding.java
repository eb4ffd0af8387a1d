/*
 * Connects a layout's views to the fields of a PersonalCenterPianoClass target and sends their
 * clicks to the target's handler methods. The constructor looks up each required view in the
 * source view and stores it on the target. Clickable views also get a debounced listener and are
 * kept in this class's own view fields. unbind() then undoes both steps: it clears the target's
 * fields, removes every listener, and drops the target, so each instance can be unbound only once.
 */
package com.melveren.cloudpiano.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.melveren.cloudpiano.R;
import com.melveren.cloudpiano.view.CircleImageView;

/**
 * The binding holds the target and each clickable view only while bound; the views are kept so
 * unbind() can later remove their listeners without looking them up again.
 */
public class PersonalCenterPianoClass_ViewBinding<T extends PersonalCenterPianoClass> implements Unbinder {
  /**
   * Set by the constructor and cleared at the end of unbind(); a null value here means the
   * bindings have already been cleared.
   */
  protected T target;

  /**
   * Each of these view fields holds one clickable view whose listener unbind() must remove, such
   * as the tv_right view here.
   */
  private View view2131232705;

  private View view2131231759;

  private View view2131231760;

  private View view2131231629;

  private View view2131231020;

  private View view2131232040;

  private View view2131231628;

  private View view2131231019;

  private View view2131232039;

  private View view2131230812;

  private View view2131231777;

  private View view2131232504;

  private View view2131231674;

  private View view2131231778;

  private View view2131231845;

  private View view2131231844;

  /**
   * Holds the llsk view, which has a click handler but no matching field on the target, so this is
   * the only reference to it.
   */
  private View viewLlsk;

  /**
   * Must run on the UI thread because it reads the view tree and sets listeners. The binding order
   * does not matter, but every lookup is required, so a single missing id stops the whole bind.
   */
  @UiThread
  public PersonalCenterPianoClass_ViewBinding(final T target, View source) {
    this.target = target;

    // A scratch variable reused for each clickable view, so one lookup feeds both the target field
    // and the listener.
    View view;
    // findRequiredViewAsType fails when the id is absent or the view has another type, and the
    // quoted description names the field in that error.
    target.name_g = Utils.findRequiredViewAsType(source, R.id.name_g, "field 'name_g'", TextView.class);
    target.name = Utils.findRequiredViewAsType(source, R.id.name, "field 'name'", TextView.class);
    target.age = Utils.findRequiredViewAsType(source, R.id.age, "field 'age'", TextView.class);
    target.tel = Utils.findRequiredViewAsType(source, R.id.tel, "field 'tel'", TextView.class);
    target.time_ljxx = Utils.findRequiredViewAsType(source, R.id.time_ljxx, "field 'time_ljxx'", TextView.class);
    target.nicheng = Utils.findRequiredViewAsType(source, R.id.nicheng, "field 'nicheng'", TextView.class);
    target.time_drlq = Utils.findRequiredViewAsType(source, R.id.time_drlq, "field 'time_drlq'", TextView.class);
    target.time_bzlq = Utils.findRequiredViewAsType(source, R.id.time_bzlq, "field 'time_bzlq'", TextView.class);
    target.ktnr = Utils.findRequiredViewAsType(source, R.id.ktnr, "field 'ktnr'", TextView.class);
    target.ktnrValue = Utils.findRequiredViewAsType(source, R.id.ktnr_value, "field 'ktnrValue'", TextView.class);
    target.statuLearn = Utils.findRequiredViewAsType(source, R.id.statu_learn, "field 'statuLearn'", TextView.class);
    target.statuLearnValue = Utils.findRequiredViewAsType(source, R.id.statu_learn_value, "field 'statuLearnValue'", TextView.class);
    // The description names both the field and the handler because one lookup serves both;
    // castView then checks that the found view is a TextView.
    view = Utils.findRequiredView(source, R.id.tv_right, "field 'tvRight' and method 'onTvRightClicked'");
    target.tvRight = Utils.castView(view, R.id.tv_right, "field 'tvRight'", TextView.class);
    // Kept so unbind() can detach this listener; the target's tvRight field is cleared separately.
    view2131232705 = view;
    // DebouncingOnClickListener ignores further clicks until its reset has been posted to the main
    // thread, so a quick double tap calls the handler only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // target is the final constructor parameter captured by the listener, so each listener
        // keeps the target reachable until unbind() removes it.
        target.onTvRightClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.llbz, "field 'llbz' and method 'onLlbzClicked'");
    target.llbz = Utils.castView(view, R.id.llbz, "field 'llbz'", LinearLayout.class);
    view2131231759 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onLlbzClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.llkt, "field 'llkt' and method 'onLlktClicked'");
    target.llkt = Utils.castView(view, R.id.llkt, "field 'llkt'", LinearLayout.class);
    view2131231760 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onLlktClicked();
      }
    });
    // These views are only stored on the target, with no click handling, so unbind() just nulls
    // them.
    target.llxx = Utils.findRequiredViewAsType(source, R.id.llxx, "field 'llxx'", LinearLayout.class);
    target.llZyj = Utils.findRequiredViewAsType(source, R.id.ll_zyj, "field 'llZyj'", RelativeLayout.class);
    target.llZpj = Utils.findRequiredViewAsType(source, R.id.ll_zpj, "field 'llZpj'", RelativeLayout.class);
    target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbarTitle'", TextView.class);
    target.userImgShow = Utils.findRequiredViewAsType(source, R.id.user_img_show, "field 'userImgShow'", CircleImageView.class);
    view = Utils.findRequiredView(source, R.id.left_zyj, "field 'leftZyj' and method 'onLeftZyjClicked'");
    target.leftZyj = Utils.castView(view, R.id.left_zyj, "field 'leftZyj'", ImageView.class);
    view2131231629 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onLeftZyjClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.center_zyj, "field 'centerZyj' and method 'onCenterZyjClicked'");
    target.centerZyj = Utils.castView(view, R.id.center_zyj, "field 'centerZyj'", ImageView.class);
    view2131231020 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCenterZyjClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.right_zyj, "field 'rightZyj' and method 'onRightZyjClicked'");
    target.rightZyj = Utils.castView(view, R.id.right_zyj, "field 'rightZyj'", ImageView.class);
    view2131232040 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onRightZyjClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.left_zpj, "field 'leftZpj' and method 'onLeftZpjClicked'");
    target.leftZpj = Utils.castView(view, R.id.left_zpj, "field 'leftZpj'", ImageView.class);
    view2131231628 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onLeftZpjClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.center_zpj, "field 'centerZpj' and method 'onCenterZpjClicked'");
    target.centerZpj = Utils.castView(view, R.id.center_zpj, "field 'centerZpj'", ImageView.class);
    view2131231019 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCenterZpjClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.right_zpj, "field 'rightZpj' and method 'onRightZpjClicked'");
    target.rightZpj = Utils.castView(view, R.id.right_zpj, "field 'rightZpj'", ImageView.class);
    view2131232039 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onRightZpjClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.add, "field 'add' and method 'onAddClicked'");
    target.add = Utils.castView(view, R.id.add, "field 'add'", Button.class);
    view2131230812 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onAddClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.lqsc, "field 'lqsc' and method 'onLqscClicked'");
    target.lqsc = Utils.castView(view, R.id.lqsc, "field 'lqsc'", LinearLayout.class);
    view2131231777 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onLqscClicked();
      }
    });
    // llsk is bound only for its click handler, so the description names a method and no field.
    view = Utils.findRequiredView(source, R.id.llsk, "method 'onLlskClicked'");
    viewLlsk = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onLlskClicked();
      }
    });
    // The t-prefixed TextViews are stored without listeners, except trightZpj below, which also
    // forwards clicks.
    target.tleftZyj = Utils.findRequiredViewAsType(source, R.id.tleft_zyj, "field 'tleftZyj'", TextView.class);
    target.tcenterZyj = Utils.findRequiredViewAsType(source, R.id.tcenter_zyj, "field 'tcenterZyj'", TextView.class);
    target.trightZyj = Utils.findRequiredViewAsType(source, R.id.tright_zyj, "field 'trightZyj'", TextView.class);
    target.tleftZpj = Utils.findRequiredViewAsType(source, R.id.tleft_zpj, "field 'tleftZpj'", TextView.class);
    target.tcenterZpj = Utils.findRequiredViewAsType(source, R.id.tcenter_zpj, "field 'tcenterZpj'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tright_zpj, "field 'trightZpj' and method 'onTrightZpjClicked'");
    target.trightZpj = Utils.castView(view, R.id.tright_zpj, "field 'trightZpj'", TextView.class);
    view2131232504 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onTrightZpjClicked();
      }
    });
    target.rootView = Utils.findRequiredViewAsType(source, R.id.rootView, "field 'rootView'", FrameLayout.class);
    target.userjob = Utils.findRequiredViewAsType(source, R.id.userjob, "field 'userjob'", TextView.class);
    target.ta_title_info = Utils.findRequiredViewAsType(source, R.id.ta_title_info, "field 'ta_title_info'", TextView.class);
    target.ta_info = Utils.findRequiredViewAsType(source, R.id.ta_info, "field 'ta_info'", TextView.class);
    // findRequiredView without a type returns a plain View, so these four fields need no cast.
    target.fgx = Utils.findRequiredView(source, R.id.fgx, "field 'fgx'");
    target.fgx1 = Utils.findRequiredView(source, R.id.fgx1, "field 'fgx1'");
    target.fgx2 = Utils.findRequiredView(source, R.id.fgx2, "field 'fgx2'");
    target.fgx3 = Utils.findRequiredView(source, R.id.fgx3, "field 'fgx3'");
    // The back area is bound only for clicks; the target stores no field for it.
    view = Utils.findRequiredView(source, R.id.ll_back, "method 'onIvBackClicked'");
    view2131231674 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onIvBackClicked();
      }
    });
    // lsxs clicks go to onXSLSInfo, a handler whose name does not follow the view id as the others
    // do.
    view = Utils.findRequiredView(source, R.id.lsxs, "method 'onXSLSInfo'");
    view2131231778 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onXSLSInfo();
      }
    });
    // more_zyj and more_zpj are click-only bindings, each kept in its own view field for unbind().
    view = Utils.findRequiredView(source, R.id.more_zyj, "method 'onMoreZyjClicked'");
    view2131231845 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onMoreZyjClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.more_zpj, "method 'onMoreZpjClicked'");
    view2131231844 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onMoreZpjClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // Copied to a local variable so the guard and the field clearing below use a single read of
    // this.target.
    T target = this.target;
    // A second call finds target null and throws instead of failing on the listener fields, which
    // are null by then.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Nulling every bound field stops the target from referring to the view tree after unbinding.
    target.name_g = null;
    target.name = null;
    target.age = null;
    target.tel = null;
    target.time_ljxx = null;
    target.nicheng = null;
    target.time_drlq = null;
    target.time_bzlq = null;
    target.ktnr = null;
    target.ktnrValue = null;
    target.statuLearn = null;
    target.statuLearnValue = null;
    target.tvRight = null;
    target.llbz = null;
    target.llkt = null;
    target.llxx = null;
    target.llZyj = null;
    target.llZpj = null;
    target.toolbarTitle = null;
    target.userImgShow = null;
    target.leftZyj = null;
    target.centerZyj = null;
    target.rightZyj = null;
    target.leftZpj = null;
    target.centerZpj = null;
    target.rightZpj = null;
    target.add = null;
    target.lqsc = null;
    target.tleftZyj = null;
    target.tcenterZyj = null;
    target.trightZyj = null;
    target.tleftZpj = null;
    target.tcenterZpj = null;
    target.trightZpj = null;
    target.rootView = null;
    target.userjob = null;
    target.ta_title_info = null;
    target.ta_info = null;
    target.fgx = null;
    target.fgx1 = null;
    target.fgx2 = null;
    target.fgx3 = null;

    // Each listener is removed before its reference is dropped, because the anonymous listener
    // holds the target and would otherwise stay attached to the view.
    view2131232705.setOnClickListener(null);
    view2131232705 = null;
    view2131231759.setOnClickListener(null);
    view2131231759 = null;
    view2131231760.setOnClickListener(null);
    view2131231760 = null;
    view2131231629.setOnClickListener(null);
    view2131231629 = null;
    view2131231020.setOnClickListener(null);
    view2131231020 = null;
    view2131232040.setOnClickListener(null);
    view2131232040 = null;
    view2131231628.setOnClickListener(null);
    view2131231628 = null;
    view2131231019.setOnClickListener(null);
    view2131231019 = null;
    view2131232039.setOnClickListener(null);
    view2131232039 = null;
    view2131230812.setOnClickListener(null);
    view2131230812 = null;
    view2131231777.setOnClickListener(null);
    view2131231777 = null;
    view2131232504.setOnClickListener(null);
    view2131232504 = null;
    view2131231674.setOnClickListener(null);
    view2131231674 = null;
    view2131231778.setOnClickListener(null);
    view2131231778 = null;
    view2131231845.setOnClickListener(null);
    view2131231845 = null;
    view2131231844.setOnClickListener(null);
    view2131231844 = null;
    viewLlsk.setOnClickListener(null);
    viewLlsk = null;

    // Clearing target last makes any later unbind() call hit the guard above.
    this.target = null;
  }
}
