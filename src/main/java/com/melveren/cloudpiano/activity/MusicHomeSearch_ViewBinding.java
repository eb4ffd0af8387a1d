/*
 * Binds MusicHomeSearch's four view fields and its two click handlers to views found under a
 * source view. The clean view serves as both a field and a click target, so it is looked up once
 * and then cast to its type. unbind clears the fields, detaches both listeners and drops the
 * target, and works only once.
 */
package com.melveren.cloudpiano.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.melveren.cloudpiano.R;

public class MusicHomeSearch_ViewBinding<T extends MusicHomeSearch> implements Unbinder {
  protected T target;

  /**
   * The clean view, kept so unbind can detach its listener.
   */
  private View view2131231044;

  /**
   * The tv_back view, kept for the same reason.
   */
  private View view2131232519;

  @UiThread
  public MusicHomeSearch_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.searchEtInput = Utils.findRequiredViewAsType(source, R.id.search_et_input, "field 'searchEtInput'", EditText.class);
    target.viewlist = Utils.findRequiredViewAsType(source, R.id.list, "field 'viewlist'", ListView.class);
    target.emptyTip = Utils.findRequiredViewAsType(source, R.id.empty_tip, "field 'emptyTip'", TextView.class);
    // The description names both uses, so an error for a missing view mentions the field and the
    // method together.
    view = Utils.findRequiredView(source, R.id.clean, "field 'mcleanEtInput' and method 'onCleanClicked'");
    // castView checks the type of the view already found instead of searching the layout again.
    target.mcleanEtInput = Utils.castView(view, R.id.clean, "field 'mcleanEtInput'", ImageView.class);
    view2131231044 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCleanClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_back, "method 'onViewClicked'");
    view2131232519 = view;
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
    // A second unbind finds the target null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.searchEtInput = null;
    target.viewlist = null;
    target.emptyTip = null;
    target.mcleanEtInput = null;

    view2131231044.setOnClickListener(null);
    view2131231044 = null;
    view2131232519.setOnClickListener(null);
    view2131232519 = null;

    this.target = null;
  }
}
