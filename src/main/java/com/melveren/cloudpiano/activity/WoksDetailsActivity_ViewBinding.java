/*
 * Binds WoksDetailsActivity's fourteen view fields and five click handlers to views under a given
 * root. The constructor looks up each view as required, casts it where the field needs a type, and
 * attaches debouncing listeners. The listeners call the no-argument handlers onWorksClicked,
 * onGuanzhuClicked, onCommmentClicked, onViewClicked and onBackClicked. Only the five clickable
 * views are kept here, so unbind can remove their listeners after clearing the activity's fields;
 * a second unbind throws.
 */
package com.melveren.cloudpiano.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.melveren.cloudpiano.R;

public class WoksDetailsActivity_ViewBinding<T extends WoksDetailsActivity> implements Unbinder {
  protected T target;

  /**
   * Held only so unbind can detach this view's listener; the same holds for the four view fields
   * below.
   */
  private View llWorksView;

  private View btnGuanzhuView;

  private View btnCommmentView;

  private View btnSendView;

  private View ivBackView;

  /**
   * Each findRequired call throws if its id is missing, naming the field or method given in the
   * description string.
   */
  @UiThread
  public WoksDetailsActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.flContener = Utils.findRequiredViewAsType(source, R.id.fl_contener, "field 'flContener'", FrameLayout.class);
    target.workList = Utils.findRequiredViewAsType(source, R.id.workList, "field 'workList'", RecyclerView.class);
    // One lookup serves both the llWorks field and its click handler.
    view = Utils.findRequiredView(source, R.id.ll_works, "field 'llWorks' and method 'onWorksClicked'");
    target.llWorks = Utils.castView(view, R.id.ll_works, "field 'llWorks'", LinearLayout.class);
    llWorksView = view;
    // The debouncing listener ignores a tap that arrives while an earlier tap is still being
    // handled, so a quick double tap calls the handler only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onWorksClicked();
      }
    });
    target.tvNomsg = Utils.findRequiredViewAsType(source, R.id.tv_nomsg, "field 'tvNomsg'", TextView.class);
    target.rlNomsg = Utils.findRequiredViewAsType(source, R.id.rl_nomsg, "field 'rlNomsg'", RelativeLayout.class);
    target.ivComments = Utils.findRequiredViewAsType(source, R.id.iv_comments, "field 'ivComments'", CheckBox.class);
    target.ivCollect = Utils.findRequiredViewAsType(source, R.id.iv_collect, "field 'ivCollect'", CheckBox.class);
    target.pingCode = Utils.findRequiredViewAsType(source, R.id.ping_code, "field 'pingCode'", TextView.class);
    target.likeCode = Utils.findRequiredViewAsType(source, R.id.like_code, "field 'likeCode'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_guanzhu, "field 'btnGuanzhu' and method 'onGuanzhuClicked'");
    target.btnGuanzhu = Utils.castView(view, R.id.btn_guanzhu, "field 'btnGuanzhu'", Button.class);
    btnGuanzhuView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onGuanzhuClicked();
      }
    });
    // Field names differ from the ids here: sb_centen fills seekBarVol and tv_centen fills
    // textViewVol.
    target.seekBarVol = Utils.findRequiredViewAsType(source, R.id.sb_centen, "field 'seekBarVol'", SeekBar.class);
    target.textViewVol = Utils.findRequiredViewAsType(source, R.id.tv_centen, "field 'textViewVol'", TextView.class);
    // Found without a cast, so iv_arro receives the view whatever its type.
    target.iv_arro = Utils.findRequiredView(source, R.id.iv_arro, "field 'iv_arro'");
    target.rlCentenSound = Utils.findRequiredViewAsType(source, R.id.rl_centen_sound, "field 'rlCentenSound'", RelativeLayout.class);
    // This view has no field in the activity; it is kept only for its listener, as are btn_send
    // and iv_back.
    view = Utils.findRequiredView(source, R.id.btn_commment, "method 'onCommmentClicked'");
    btnCommmentView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCommmentClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_send, "method 'onViewClicked'");
    btnSendView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // btn_send goes to onViewClicked, which takes no view argument.
        target.onViewClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'onBackClicked'");
    ivBackView = view;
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
    // unbind may run only once per binding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.flContener = null;
    target.workList = null;
    target.llWorks = null;
    target.tvNomsg = null;
    target.rlNomsg = null;
    target.ivComments = null;
    target.ivCollect = null;
    target.pingCode = null;
    target.likeCode = null;
    target.btnGuanzhu = null;
    target.seekBarVol = null;
    target.textViewVol = null;
    target.iv_arro = null;
    target.rlCentenSound = null;

    // Listeners are removed before the references are dropped, so these views stop calling into
    // the activity.
    llWorksView.setOnClickListener(null);
    llWorksView = null;
    btnGuanzhuView.setOnClickListener(null);
    btnGuanzhuView = null;
    btnCommmentView.setOnClickListener(null);
    btnCommmentView = null;
    btnSendView.setOnClickListener(null);
    btnSendView = null;
    ivBackView.setOnClickListener(null);
    ivBackView = null;

    this.target = null;
  }
}
