/*
 * Connects a SearchingActivity to its layout. The constructor finds the search input, the list and
 * the clear icon in the source view and stores them in the activity's fields. Clicks on the clear
 * icon go to onViewClicked, and unbind reverses all of this once.
 */
package com.melveren.cloudpiano.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.melveren.cloudpiano.R;

public class SearchingActivity_ViewBinding<T extends SearchingActivity> implements Unbinder {
  protected T target;

  /**
   * Keeps the clear icon so unbind can detach its click listener.
   */
  private View view2131231044;

  @UiThread
  public SearchingActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.mSearchEtInput = Utils.findRequiredViewAsType(source, R.id.search_et_input, "field 'mSearchEtInput'", EditText.class);
    target.mList = Utils.findRequiredViewAsType(source, R.id.list, "field 'mList'", RecyclerView.class);
    // One lookup serves both the field and the click handler; if the id is missing, Butter Knife
    // throws an exception quoting this description.
    view = Utils.findRequiredView(source, R.id.clean, "field 'mcleanEtInput' and method 'onViewClicked'");
    target.mcleanEtInput = Utils.castView(view, R.id.clean, "field 'mcleanEtInput'", ImageView.class);
    view2131231044 = view;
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
    // A second call to unbind throws instead of being silently ignored.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mSearchEtInput = null;
    target.mList = null;
    target.mcleanEtInput = null;

    view2131231044.setOnClickListener(null);
    view2131231044 = null;

    this.target = null;
  }
}
