/*
 * Binds the five TextViews of a practice-record row into its holder by view id and clears them
 * again on unbind. findRequiredViewAsType fails when a view is missing or has another type.
 */
package com.melveren.cloudpiano.musicroom.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melveren.cloudpiano.R;

public class PracticeRecordAdapter$ViewHolder_ViewBinding<T extends PracticeRecordAdapter.ViewHolder> implements Unbinder {
  protected T target;

  @UiThread
  public PracticeRecordAdapter$ViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    // The quoted field name is what the failure message reports if the view is absent.
    target.tvNames = Utils.findRequiredViewAsType(source, R.id.tv_names, "field 'tvNames'", TextView.class);
    target.jijs = Utils.findRequiredViewAsType(source, R.id.jijs, "field 'jijs'", TextView.class);
    target.tabans = Utils.findRequiredViewAsType(source, R.id.tabans, "field 'tabans'", TextView.class);
    target.tvInterval = Utils.findRequiredViewAsType(source, R.id.tv_interval, "field 'tvInterval'", TextView.class);
    target.tvDuration = Utils.findRequiredViewAsType(source, R.id.tv_duration, "field 'tvDuration'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Unbind works only once: target is nulled at the end, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");


    target.tvNames = null;
    target.jijs = null;
    target.tabans = null;
    target.tvInterval = null;
    target.tvDuration = null;

    this.target = null;
  }
}
