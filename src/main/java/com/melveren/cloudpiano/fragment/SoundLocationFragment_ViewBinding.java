/*
 * Connects SoundLocationFragment to its inflated layout and later disconnects it. The constructor
 * stores the checkbox, both arcs, four buttons and two layouts on target. It gives the four
 * buttons and the rl_quiet_switch row debouncing listeners that all call onViewClicked(View),
 * which switches on the view id to pick the action. unbind clears those fields, detaches the five
 * listeners, and afterwards refuses to run again.
 */
package com.melveren.cloudpiano.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.melveren.cloudpiano.R;
import com.melveren.cloudpiano.view.ArcProgressBar2;

public class SoundLocationFragment_ViewBinding<T extends SoundLocationFragment> implements Unbinder {
  protected T target;

  /**
   * The five View fields keep the views that got listeners. rl_quiet_switch has no field on
   * target, so view2131232117 is its only reference here.
   */
  private View view2131230927;

  private View view2131230914;

  private View view2131230928;

  private View view2131230915;

  private View view2131232117;

  @UiThread
  public SoundLocationFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // A missing id or a wrong class makes the lookup throw at construction, so the layout must
    // contain every view listed here.
    target.cbSwitch = Utils.findRequiredViewAsType(source, R.id.cb_switch, "field 'cbSwitch'", CheckBox.class);
    target.arcSilence = Utils.findRequiredViewAsType(source, R.id.arc_silence, "field 'arcSilence'", ArcProgressBar2.class);
    target.arcNoSilence = Utils.findRequiredViewAsType(source, R.id.arc_no_silence, "field 'arcNoSilence'", ArcProgressBar2.class);
    view = Utils.findRequiredView(source, R.id.btn_delete, "field 'btnDelete' and method 'onViewClicked'");
    target.btnDelete = Utils.castView(view, R.id.btn_delete, "field 'btnDelete'", Button.class);
    view2131230927 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_add, "field 'btnAdd' and method 'onViewClicked'");
    target.btnAdd = Utils.castView(view, R.id.btn_add, "field 'btnAdd'", Button.class);
    view2131230914 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_delete_2, "field 'btnDelete2' and method 'onViewClicked'");
    target.btnDelete2 = Utils.castView(view, R.id.btn_delete_2, "field 'btnDelete2'", Button.class);
    view2131230928 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_add_2, "field 'btnAdd2' and method 'onViewClicked'");
    target.btnAdd2 = Utils.castView(view, R.id.btn_add_2, "field 'btnAdd2'", Button.class);
    view2131230915 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.rlYes = Utils.findRequiredViewAsType(source, R.id.rl_yes, "field 'rlYes'", RelativeLayout.class);
    target.rlNo = Utils.findRequiredViewAsType(source, R.id.rl_no, "field 'rlNo'", RelativeLayout.class);
    // rl_quiet_switch is bound for clicks only. The fragment's own 500 ms check on that branch is
    // applied on top of this listener's debouncing.
    view = Utils.findRequiredView(source, R.id.rl_quiet_switch, "method 'onViewClicked'");
    view2131232117 = view;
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
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.cbSwitch = null;
    target.arcSilence = null;
    target.arcNoSilence = null;
    target.btnDelete = null;
    target.btnAdd = null;
    target.btnDelete2 = null;
    target.btnAdd2 = null;
    target.rlYes = null;
    target.rlNo = null;

    // Clearing the listeners lets the views drop the listener objects, which capture target.
    view2131230927.setOnClickListener(null);
    view2131230927 = null;
    view2131230914.setOnClickListener(null);
    view2131230914 = null;
    view2131230928.setOnClickListener(null);
    view2131230928 = null;
    view2131230915.setOnClickListener(null);
    view2131230915 = null;
    view2131232117.setOnClickListener(null);
    view2131232117 = null;

    this.target = null;
  }
}
