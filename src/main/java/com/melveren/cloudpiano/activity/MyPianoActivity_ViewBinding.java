/*
 * Connects the views of MyPianoActivity's layout to the activity for Butter Knife. The constructor
 * looks up each required view by id in the source hierarchy, stores typed references in the
 * activity's fields, and attaches debounced click listeners that forward to the activity's handler
 * methods. Each view that gets a listener is also kept in a private field so that unbind can
 * detach it later. Calls must come in a fixed order: construct once, then unbind once. unbind
 * nulls the activity's fields, clears every listener and drops the target, and a second unbind
 * throws IllegalStateException.
 */
package com.melveren.cloudpiano.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;
import android.widget.RadioButton;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.melveren.cloudpiano.R;

public class MyPianoActivity_ViewBinding<T extends MyPianoActivity> implements Unbinder {
  /**
   * The activity being bound. It is set in the constructor and cleared at the end of unbind, which
   * treats null as the marker that the bindings are already gone.
   */
  protected T target;

  /**
   * Keeps the lishi view so unbind can remove its click listener. Each private View field below
   * does the same for one other click target.
   */
  private View view2131231654;

  private View view2131232200;

  private View view2131231674;

  private View view2131232117;

  private View view2131232130;

  private View view2131232091;

  private View view2131232116;

  private View view2131232112;

  private View view2131232047;

  private View view2131232074;

  private View view2131232046;

  private View view2131232057;

  @UiThread
  public MyPianoActivity_ViewBinding(final T target, View source) {
    this.target = target;

    // A reused local for views that need both a typed field and a click listener, since those are
    // first found as a plain View.
    View view;
    target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbarTitle'", TextView.class);
    target.cbSwitch = Utils.findRequiredViewAsType(source, R.id.cb_switch, "field 'cbSwitch'", CheckBox.class);
    target.cbSwitchStudent = Utils.findRequiredViewAsType(source, R.id.cb_switch_student, "field 'cbSwitchStudent'", CheckBox.class);
    target.cbLiandongSwitch = Utils.findRequiredViewAsType(source, R.id.cb_liandong_switch, "field 'cbLiandongSwitch'", CheckBox.class);
    target.seekBar = Utils.findRequiredViewAsType(source, R.id.seekBar, "field 'seekBar'", SeekBar.class);
    target.tvProgress = Utils.findRequiredViewAsType(source, R.id.tv_progress, "field 'tvProgress'", TextView.class);
    target.tvVersion = Utils.findRequiredViewAsType(source, R.id.tv_version, "field 'tvVersion'", TextView.class);
    target.sbSpeed = Utils.findRequiredViewAsType(source, R.id.sb_speed, "field 'sbSpeed'", SeekBar.class);
    target.tvSpeed = Utils.findRequiredViewAsType(source, R.id.tv_speed, "field 'tvSpeed'", TextView.class);
    // The view is found untyped first so the same reference can be cast for the field, kept for
    // unbind and given a listener. castView fails if the view is not a RadioButton.
    view = Utils.findRequiredView(source, R.id.lishi, "field 'lishi' and method 'onLishiClicked'");
    target.lishi = Utils.castView(view, R.id.lishi, "field 'lishi'", RadioButton.class);
    view2131231654 = view;
    // DebouncingOnClickListener drops a click that arrives while an earlier debounced click is
    // still pending, so a fast double tap calls onLishiClicked only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onLishiClicked();
      }
    });
    // Same pattern as lishi: a RadioButton field plus a click handler on one view.
    view = Utils.findRequiredView(source, R.id.sanjiao, "field 'sanjiao' and method 'onSanjiaoClicked'");
    target.sanjiao = Utils.castView(view, R.id.sanjiao, "field 'sanjiao'", RadioButton.class);
    view2131232200 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSanjiaoClicked();
      }
    });
    // These two text views are only read or written by the activity, so they get a field and no
    // listener.
    target.pianoBh = Utils.findRequiredViewAsType(source, R.id.piano_bh, "field 'pianoBh'", TextView.class);
    target.tvBind = Utils.findRequiredViewAsType(source, R.id.tv_bind, "field 'tvBind'", TextView.class);
    // ll_back has a handler but no field, so the private field is the only reference kept to this
    // view.
    view = Utils.findRequiredView(source, R.id.ll_back, "method 'onLlBackClicked'");
    view2131231674 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onLlBackClicked();
      }
    });
    // Click handlers for the individual setting rows. Each row is kept only for unbind and calls
    // one no-argument method on the activity.
    view = Utils.findRequiredView(source, R.id.rl_quiet_switch, "method 'onRlQuietSwitchClicked'");
    view2131232117 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onRlQuietSwitchClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_student_quiet_switch, "method 'onStudentClicked'");
    view2131232130 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onStudentClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_liandong_switch, "method 'onliandongClicked'");
    view2131232091 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onliandongClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_quiet_set, "method 'onRlQuietSetClicked'");
    view2131232116 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onRlQuietSetClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_play_set, "method 'onRlPlaySetClicked'");
    view2131232112 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onRlPlaySetClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_bind_piano, "method 'onRlBindPianoClicked'");
    view2131232047 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onRlBindPianoClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_firmware_update, "method 'onRlFirmwareUpdateClicked'");
    view2131232074 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onRlFirmwareUpdateClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_bianhao, "method 'onBHSettingClick'");
    view2131232046 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBHSettingClick();
      }
    });
    // rl_class_set calls the activity's onViewClicked, which takes no argument here.
    view = Utils.findRequiredView(source, R.id.rl_class_set, "method 'onViewClicked'");
    view2131232057 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A null target means unbind already ran, so a repeated call fails loudly instead of nulling
    // fields a second time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.toolbarTitle = null;
    target.cbSwitch = null;
    target.cbSwitchStudent = null;
    target.cbLiandongSwitch = null;
    target.seekBar = null;
    target.tvProgress = null;
    target.tvVersion = null;
    target.sbSpeed = null;
    target.tvSpeed = null;
    target.lishi = null;
    target.sanjiao = null;
    target.pianoBh = null;
    target.tvBind = null;

    // Each anonymous listener captures target. Removing the listeners and dropping the view
    // references ensures the views no longer reach the activity through this binding.
    view2131231654.setOnClickListener(null);
    view2131231654 = null;
    view2131232200.setOnClickListener(null);
    view2131232200 = null;
    view2131231674.setOnClickListener(null);
    view2131231674 = null;
    view2131232117.setOnClickListener(null);
    view2131232117 = null;
    view2131232130.setOnClickListener(null);
    view2131232130 = null;
    view2131232091.setOnClickListener(null);
    view2131232091 = null;
    view2131232116.setOnClickListener(null);
    view2131232116 = null;
    view2131232112.setOnClickListener(null);
    view2131232112 = null;
    view2131232047.setOnClickListener(null);
    view2131232047 = null;
    view2131232074.setOnClickListener(null);
    view2131232074 = null;
    view2131232046.setOnClickListener(null);
    view2131232046 = null;
    view2131232057.setOnClickListener(null);
    view2131232057 = null;

    // Cleared last, so the guard above trips on any later call.
    this.target = null;
  }
}
