/*
 * Fills three view fields of a ShowNextActivity from its root view, and clears them again on
 * unbind.
 */
package com.melveren.cloudpiano;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class ShowNextActivity_ViewBinding<T extends ShowNextActivity> implements Unbinder {
  protected T target;

  @UiThread
  public ShowNextActivity_ViewBinding(T target, View source) {
    this.target = target;

    // Only recyClassify is cast to a type; the other two are bound as plain Views.
    target.recyClassify = Utils.findRequiredViewAsType(source, R.id.recy_classify, "field 'recyClassify'", RecyclerView.class);
    target.tv_fenlei = Utils.findRequiredView(source, R.id.tv_fenlei, "field 'tv_fenlei'");
    target.btn_store = Utils.findRequiredView(source, R.id.btn_store, "field 'btn_store'");
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // target is set to null at the end of the first unbind, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Nulls each field so the activity stops holding these views.
    target.recyClassify = null;
    target.tv_fenlei = null;
    target.btn_store = null;

    this.target = null;
  }
}
