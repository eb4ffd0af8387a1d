/*
 * Connects PlayDialogListActivity's annotated fields and click handlers to views found under a
 * source view. The constructor looks up each required view by id and stores it on the target. It
 * wraps the ll_play and tv_close clicks in DebouncingOnClickListener instances that forward to
 * onLlPlayClicked and onTvCloseClicked, and keeps those two views in fields so unbind can detach
 * them later. unbind clears every reference and can succeed only once.
 */
package com.melveren.cloudpiano;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class PlayDialogListActivity_ViewBinding<T extends PlayDialogListActivity> implements Unbinder {
  protected T target;

  private View view2131231730;

  private View view2131232563;

  @UiThread
  public PlayDialogListActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is missing or the view has another type; the quoted
    // description names the field in that error.
    target.ivPlayMidi = Utils.findRequiredViewAsType(source, R.id.iv_play_midi, "field 'ivPlayMidi'", ImageView.class);
    target.tvPlayType = Utils.findRequiredViewAsType(source, R.id.tv_play_type, "field 'tvPlayType'", TextView.class);
    target.tvTotal = Utils.findRequiredViewAsType(source, R.id.tv_total, "field 'tvTotal'", TextView.class);
    target.recyclelist = Utils.findRequiredViewAsType(source, R.id.recyclelist, "field 'recyclelist'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.ll_play, "method 'onLlPlayClicked'");
    view2131231730 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onLlPlayClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_close, "method 'onTvCloseClicked'");
    view2131232563 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onTvCloseClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A null target means unbind already ran, so a second call fails instead of silently doing
    // nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.ivPlayMidi = null;
    target.tvPlayType = null;
    target.tvTotal = null;
    target.recyclelist = null;

    // Listeners are removed before the references are dropped, so the views no longer hold
    // callbacks into the activity.
    view2131231730.setOnClickListener(null);
    view2131231730 = null;
    view2131232563.setOnClickListener(null);
    view2131232563 = null;

    this.target = null;
  }
}
