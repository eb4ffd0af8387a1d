/*
 * Binds MasterListActivity to its layout. The constructor fills the eight annotated view fields by
 * id, casting each to its declared type, and adds debounced click listeners: btn_send calls
 * onViewClicked and ll_back calls onBackClicked. unbind nulls every field, removes both listeners
 * and clears target last, so a second call throws IllegalStateException.
 */
package com.melveren.cloudpiano.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.melveren.cloudpiano.R;
import com.almevel.framework.adapter.WrapRecyclerView;

public class MasterListActivity_ViewBinding<T extends MasterListActivity> implements Unbinder {
  protected T target;

  /**
   * The listener views are held here so unbind can detach them; ll_back has no field in the
   * activity and is referenced only here.
   */
  private View view2131230954;

  private View view2131231674;

  @UiThread
  public MasterListActivity_ViewBinding(final T target, View source) {
    this.target = target;

    target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbarTitle'", TextView.class);
    target.recyclelist = Utils.findRequiredViewAsType(source, R.id.recyclelist, "field 'recyclelist'", WrapRecyclerView.class);
    View view;
    // btn_send is looked up once and serves two purposes: it is cast to Button for the btnSend
    // field and receives the onViewClicked listener.
    view = Utils.findRequiredView(source, R.id.btn_send, "field 'btnSend' and method 'onViewClicked'");
    target.btnSend = Utils.castView(view, R.id.btn_send, "field 'btnSend'", Button.class);
    view2131230954 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
    target.flContener = Utils.findRequiredViewAsType(source, R.id.fl_contener, "field 'flContener'", FrameLayout.class);
    target.ivNodata = Utils.findRequiredViewAsType(source, R.id.iv_nodata, "field 'ivNodata'", ImageView.class);
    target.tvNomsg = Utils.findRequiredViewAsType(source, R.id.tv_nomsg, "field 'tvNomsg'", TextView.class);
    target.rlNomsg = Utils.findRequiredViewAsType(source, R.id.rl_nomsg, "field 'rlNomsg'", RelativeLayout.class);
    target.swipeList = Utils.findRequiredViewAsType(source, R.id.swipe_list, "field 'swipeList'", SwipeRefreshLayout.class);
    // ll_back is looked up for its click only, and the back press ends the activity through
    // onBackClicked.
    view = Utils.findRequiredView(source, R.id.ll_back, "method 'onBackClicked'");
    view2131231674 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBackClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.toolbarTitle = null;
    target.recyclelist = null;
    target.btnSend = null;
    target.flContener = null;
    target.ivNodata = null;
    target.tvNomsg = null;
    target.rlNomsg = null;
    target.swipeList = null;

    // Removing the listeners drops their reference to target, so the activity is no longer
    // reachable from these views.
    view2131230954.setOnClickListener(null);
    view2131230954 = null;
    view2131231674.setOnClickListener(null);
    view2131231674 = null;

    this.target = null;
  }
}
