/*
 * Binds an OrganizationLearningFragment's three annotated fields to required views found in the
 * source layout and clears them again in unbind. It attaches no listeners, so unbinding only nulls
 * the fields and the target.
 */
package com.melveren.cloudpiano.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melveren.cloudpiano.R;

public class OrganizationLearningFragment_ViewBinding<T extends OrganizationLearningFragment> implements Unbinder {
  protected T target;

  @UiThread
  public OrganizationLearningFragment_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup throws at once if the id is missing or the view has a different type, and names
    // the field in the message.
    target.tvNomsg = Utils.findRequiredViewAsType(source, R.id.tv_nomsg, "field 'tvNomsg'", TextView.class);
    target.mOrganizationlist = Utils.findRequiredViewAsType(source, R.id.recycler_organization_learning, "field 'mOrganizationlist'", RecyclerView.class);
    target.swipeList = Utils.findRequiredViewAsType(source, R.id.swipe_list, "field 'swipeList'", SwipeRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Throws on a second unbind, because the first one clears the target reference at its end.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tvNomsg = null;
    target.mOrganizationlist = null;
    target.swipeList = null;

    this.target = null;
  }
}
