/*
 * Connects PianoTuttimanagerActivity to its layout. The constructor finds the two header buttons,
 * the slot grid and the back control in source, stores the buttons and grid on the target, and
 * routes clicks on the three clickable views to target.onViewClicked. The clickable views are kept
 * in fields so unbind can detach their listeners and drop every reference.
 */
package com.melveren.cloudpiano.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.melveren.cloudpiano.R;

public class PianoTuttimanagerActivity_ViewBinding<T extends PianoTuttimanagerActivity> implements Unbinder {
  protected T target;

  private View view2131232915;

  private View view2131232914;

  private View view2131231674;

  @UiThread
  public PianoTuttimanagerActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.yjliandong, "field 'yjliandong' and method 'onViewClicked'");
    target.yjliandong = Utils.castView(view, R.id.yjliandong, "field 'yjliandong'", Button.class);
    view2131232915 = view;
    // ButterKnife's debouncing listener drops a click that follows another too closely, so one tap
    // toggles a button once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.yjjinying, "field 'yjjinying' and method 'onViewClicked'");
    target.yjjinying = Utils.castView(view, R.id.yjjinying, "", Button.class);
    view2131232914 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.pianoControll = Utils.findRequiredViewAsType(source, R.id.pianoControll, "field 'pianoControll'", RecyclerView.class);
    // The back control is needed only for its click, so no field on target is set for it.
    view = Utils.findRequiredView(source, R.id.ll_back, "method 'onViewClicked'");
    view2131231674 = view;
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
    // A second unbind is rejected, because the first call sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.yjliandong = null;
    target.yjjinying = null;
    target.pianoControll = null;

    view2131232915.setOnClickListener(null);
    view2131232915 = null;
    view2131232914.setOnClickListener(null);
    view2131232914 = null;
    view2131231674.setOnClickListener(null);
    view2131231674 = null;

    this.target = null;
  }
}
