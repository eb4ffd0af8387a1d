/*
 * Binds the search field, result list, empty tip and clear icon of CircleWorksSearch, and routes
 * two clicks: the clear icon goes to onCleanClicked and tv_back goes to onViewClicked. The clear
 * icon is both a field and a click target, so it is found once and then cast. unbind nulls the
 * four view fields, detaches both listeners and throws if called a second time.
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

public class CircleWorksSearch_ViewBinding<T extends CircleWorksSearch> implements Unbinder {
  protected T target;

  private View view2131231044;

  private View view2131232519;

  @UiThread
  public CircleWorksSearch_ViewBinding(final T target, View source) {
    this.target = target;

    target.searchEtInput = Utils.findRequiredViewAsType(source, R.id.search_et_input, "field 'searchEtInput'", EditText.class);
    target.viewlist = Utils.findRequiredViewAsType(source, R.id.list, "field 'viewlist'", ListView.class);
    target.emptyTip = Utils.findRequiredViewAsType(source, R.id.empty_tip, "field 'emptyTip'", TextView.class);
    // Found as a plain View first so the same instance can be stored for unbind and cast for the
    // field.
    view2131231044 = Utils.findRequiredView(source, R.id.clean, "field 'mcleanEtInput' and method 'onCleanClicked'");
    target.mcleanEtInput = Utils.castView(view2131231044, R.id.clean, "field 'mcleanEtInput'", ImageView.class);
    view2131231044.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCleanClicked();
      }
    });
    // tv_back is only a click target, so no field of the activity receives it.
    view2131232519 = Utils.findRequiredView(source, R.id.tv_back, "method 'onViewClicked'");
    view2131232519.setOnClickListener(new DebouncingOnClickListener() {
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
    // A second unbind fails here instead of dereferencing views already set to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.searchEtInput = null;
    target.viewlist = null;
    target.emptyTip = null;
    target.mcleanEtInput = null;

    // Detaching the listeners releases the anonymous classes that still hold the activity.
    view2131231044.setOnClickListener(null);
    view2131231044 = null;
    view2131232519.setOnClickListener(null);
    view2131232519 = null;
  }
}
