/*
 * Binds a row's photo ImageView and its name and id TextViews by view id, failing if a required
 * view is absent or has another type. unbind nulls those fields and the target, so a second unbind
 * throws.
 */
package com.melveren.cloudpiano.musicroom.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melveren.cloudpiano.R;

public class ViewHolder_ViewBinding<T extends ViewHolder> implements Unbinder {
  protected T target;

  @UiThread
  public ViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    // The quoted text names the field in the failure message when the view is missing.
    target.imgPhoto = Utils.findRequiredViewAsType(source, R.id.imgPhoto, "field 'imgPhoto'", ImageView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tvName, "field 'tvName'", TextView.class);
    target.tvId = Utils.findRequiredViewAsType(source, R.id.tvId, "field 'tvId'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");


    target.imgPhoto = null;
    target.tvName = null;
    target.tvId = null;

    this.target = null;
  }
}
