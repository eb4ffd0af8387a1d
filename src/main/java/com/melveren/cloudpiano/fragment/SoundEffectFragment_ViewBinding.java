/*
 * Connects SoundEffectFragment to its inflated layout and later disconnects it. The constructor
 * looks up each required view in source by id, casts it to the field's type and stores it on
 * target. It also attaches debouncing click listeners: the radio buttons off, shinei, dating1,
 * dating2 and wutai all call onViewClicked(View), rl_timbre_chose calls the no-argument
 * onViewClicked(), and rl_junheng calls onJunhengClicked(). Each view that gets a listener is also
 * kept in a private field so unbind can detach it. unbind works once per instance, and a second
 * call throws.
 */
package com.melveren.cloudpiano.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RadioButton;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.melveren.cloudpiano.R;

/**
 * T lets a subclass of SoundEffectFragment use the same bindings. target stays set from
 * construction until unbind.
 */
public class SoundEffectFragment_ViewBinding<T extends SoundEffectFragment> implements Unbinder {
  protected T target;

  /**
   * Each of the seven private View fields holds a view that got a click listener, so unbind can
   * remove it. The rl_timbre_chose and rl_junheng views have no field on target, so these fields
   * are their only reference here.
   */
  private View view2131231892;

  private View view2131232271;

  private View view2131231099;

  private View view2131231100;

  private View view2131232908;

  private View view2131232133;

  private View view2131232089;

  @UiThread
  public SoundEffectFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.sbVolume = Utils.findRequiredViewAsType(source, R.id.sb_volume, "field 'sbVolume'", SeekBar.class);
    target.tvNumVolume = Utils.findRequiredViewAsType(source, R.id.tv_num_volume, "field 'tvNumVolume'", TextView.class);
    target.sbBright = Utils.findRequiredViewAsType(source, R.id.sb_bright, "field 'sbBright'", SeekBar.class);
    target.tvNumBright = Utils.findRequiredViewAsType(source, R.id.tv_num_bright, "field 'tvNumBright'", TextView.class);
    // The view is fetched once as a plain View and then cast, because the same object is stored on
    // target as a RadioButton and is also kept here for the listener.
    view = Utils.findRequiredView(source, R.id.off, "field 'off' and method 'onViewClicked'");
    target.off = Utils.castView(view, R.id.off, "field 'off'", RadioButton.class);
    view2131231892 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The clicked view is passed along, so the one handler shared by all five radio buttons
        // learns which one was clicked.
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.shinei, "field 'shinei' and method 'onViewClicked'");
    target.shinei = Utils.castView(view, R.id.shinei, "field 'shinei'", RadioButton.class);
    view2131232271 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.dating1, "field 'dating1' and method 'onViewClicked'");
    target.dating1 = Utils.castView(view, R.id.dating1, "field 'dating1'", RadioButton.class);
    view2131231099 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.dating2, "field 'dating2' and method 'onViewClicked'");
    target.dating2 = Utils.castView(view, R.id.dating2, "field 'dating2'", RadioButton.class);
    view2131231100 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.wutai, "field 'wutai' and method 'onViewClicked'");
    target.wutai = Utils.castView(view, R.id.wutai, "field 'wutai'", RadioButton.class);
    view2131232908 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.sbHunxiangPower = Utils.findRequiredViewAsType(source, R.id.sb_hunxiang_power, "field 'sbHunxiangPower'", SeekBar.class);
    target.tvNumHunxiangPower = Utils.findRequiredViewAsType(source, R.id.tv_num_hunxiang_power, "field 'tvNumHunxiangPower'", TextView.class);
    target.sbHechangPower = Utils.findRequiredViewAsType(source, R.id.sb_hechang_power, "field 'sbHechangPower'", SeekBar.class);
    target.tvNumHechangPower = Utils.findRequiredViewAsType(source, R.id.tv_num_hechang_power, "field 'tvNumHechangPower'", TextView.class);
    target.sbLidubuchang = Utils.findRequiredViewAsType(source, R.id.sb_lidubuchang, "field 'sbLidubuchang'", SeekBar.class);
    target.tvLidubuchang = Utils.findRequiredViewAsType(source, R.id.tv_lidubuchang, "field 'tvLidubuchang'", TextView.class);
    target.sbSdldbc = Utils.findRequiredViewAsType(source, R.id.sb_sdldbc, "field 'sbSdldbc'", SeekBar.class);
    target.tvSdldbc = Utils.findRequiredViewAsType(source, R.id.tv_sdldbc, "field 'tvSdldbc'", TextView.class);
    target.tvTimbreChose = Utils.findRequiredViewAsType(source, R.id.tv_timbre_chose, "field 'tvTimbreChose'", TextView.class);
    target.sbCaiyang = Utils.findRequiredViewAsType(source, R.id.sb_caiyang, "field 'sbCaiyang'", SeekBar.class);
    target.tvNumCaiyang = Utils.findRequiredViewAsType(source, R.id.tv_num_caiyang, "field 'tvNumCaiyang'", TextView.class);
    target.sbHandCalibration = Utils.findRequiredViewAsType(source, R.id.sb_hand_calibration, "field 'sbHandCalibration'", SeekBar.class);
    target.tvHandSize = Utils.findRequiredViewAsType(source, R.id.tv_hand_size, "field 'tvHandSize'", TextView.class);
    // rl_timbre_chose has no field on target. Its listener calls the no-argument overload of
    // onViewClicked, not the View overload used by the radio buttons.
    view = Utils.findRequiredView(source, R.id.rl_timbre_chose, "method 'onViewClicked'");
    view2131232133 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_junheng, "method 'onJunhengClicked'");
    view2131232089 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onJunhengClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // The fields are nulled so the fragment keeps no references to the views of a layout that is
    // being torn down.
    target.sbVolume = null;
    target.tvNumVolume = null;
    target.sbBright = null;
    target.tvNumBright = null;
    target.off = null;
    target.shinei = null;
    target.dating1 = null;
    target.dating2 = null;
    target.wutai = null;
    target.sbHunxiangPower = null;
    target.tvNumHunxiangPower = null;
    target.sbHechangPower = null;
    target.tvNumHechangPower = null;
    target.sbLidubuchang = null;
    target.tvLidubuchang = null;
    target.sbSdldbc = null;
    target.tvSdldbc = null;
    target.tvTimbreChose = null;
    target.sbCaiyang = null;
    target.tvNumCaiyang = null;
    target.sbHandCalibration = null;
    target.tvHandSize = null;

    // Removing each listener makes the view drop the anonymous listener object, which captures
    // target.
    view2131231892.setOnClickListener(null);
    view2131231892 = null;
    view2131232271.setOnClickListener(null);
    view2131232271 = null;
    view2131231099.setOnClickListener(null);
    view2131231099 = null;
    view2131231100.setOnClickListener(null);
    view2131231100 = null;
    view2131232908.setOnClickListener(null);
    view2131232908 = null;
    view2131232133.setOnClickListener(null);
    view2131232133 = null;
    view2131232089.setOnClickListener(null);
    view2131232089 = null;

    this.target = null;
  }
}
