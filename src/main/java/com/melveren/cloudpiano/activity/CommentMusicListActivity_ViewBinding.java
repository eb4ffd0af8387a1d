/*
 * Connects CommentMusicListActivity's annotated fields and click methods to the views of an
 * inflated layout. The constructor finds each required view by id, casts it, stores it into the
 * target's fields, and attaches debouncing click listeners that call the matching handler. Views
 * that get listeners are also kept in fields so unbind can detach them later. unbind reverses
 * this: it nulls the target's fields, removes the listeners and drops the target, and a second
 * call throws IllegalStateException.
 */
package com.melveren.cloudpiano.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.melveren.cloudpiano.R;
import com.almevel.framework.adapter.WrapRecyclerView;

public class CommentMusicListActivity_ViewBinding<T extends CommentMusicListActivity> implements Unbinder {
  protected T target;

  private View view2131231044;

  private View view2131231674;

  private View view2131230954;

  private View view2131230921;

  @UiThread
  public CommentMusicListActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // Each lookup fails with an exception if the id is missing or the view is the wrong type; the
    // quoted text names the field in that error.
    target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbarTitle'", TextView.class);
    target.flContener = Utils.findRequiredViewAsType(source, R.id.fl_contener, "field 'flContener'", FrameLayout.class);
    target.tvCommentNum = Utils.findRequiredViewAsType(source, R.id.tv_comment_num, "field 'tvCommentNum'", TextView.class);
    target.recyclelist = Utils.findRequiredViewAsType(source, R.id.recyclelist, "field 'recyclelist'", WrapRecyclerView.class);
    target.swipeList = Utils.findRequiredViewAsType(source, R.id.swipe_list, "field 'swipeList'", SwipeRefreshLayout.class);
    target.searchEtInput = Utils.findRequiredViewAsType(source, R.id.search_et_input, "field 'searchEtInput'", EditText.class);
    // The clean view serves as both a field and a click target, so it is found once, cast for the
    // field, and given a listener that calls the no-argument onViewClicked.
    view = Utils.findRequiredView(source, R.id.clean, "field 'clean' and method 'onViewClicked'");
    target.clean = Utils.castView(view, R.id.clean, "field 'clean'", ImageView.class);
    view2131231044 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
    // ll_back and btn_send both call onViewClicked(View), which tells them apart by view id.
    view = Utils.findRequiredView(source, R.id.ll_back, "method 'onViewClicked'");
    view2131231674 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_send, "method 'onViewClicked'");
    view2131230954 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // This listener calls onCommmentClicked, which checks login before posting.
    view = Utils.findRequiredView(source, R.id.btn_commment, "method 'onCommmentClicked'");
    view2131230921 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCommmentClicked();
      }
    });
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    // A non-null target shows the bindings are still live. Once it is cleared, a repeat call
    // throws instead of failing on null views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.toolbarTitle = null;
    target.flContener = null;
    target.tvCommentNum = null;
    target.recyclelist = null;
    target.swipeList = null;
    target.searchEtInput = null;
    target.clean = null;

    // Removing each listener ends the views' reference to the target through the anonymous
    // listener.
    view2131231044.setOnClickListener(null);
    view2131231044 = null;
    view2131231674.setOnClickListener(null);
    view2131231674 = null;
    view2131230954.setOnClickListener(null);
    view2131230954 = null;
    view2131230921.setOnClickListener(null);
    view2131230921 = null;

    this.target = null;
  }
}
