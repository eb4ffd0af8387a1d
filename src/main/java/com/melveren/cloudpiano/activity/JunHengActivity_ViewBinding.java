/*
 * Connects JunHengActivity to its layout. The constructor looks up each required view in source,
 * stores it in the activity's fields and sends clicks on tv_right and ll_back to onViewClicked
 * through debouncing listeners. unbind undoes this by clearing the fields and the two click
 * listeners.
 */
package com.melveren.cloudpiano.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.melveren.cloudpiano.Live.activity.MLVerticalSeekBar;
import com.melveren.cloudpiano.R;

public class JunHengActivity_ViewBinding<T extends JunHengActivity> implements Unbinder {
  protected T target;

  /**
   * Kept only so unbind can remove the listener set on tv_right; view2131231674 plays the same
   * role for ll_back.
   */
  private View view2131232705;

  private View view2131231674;

  @UiThread
  public JunHengActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbarTitle'", TextView.class);
    // tv_right is looked up once and serves both as the tvRight field and as a click source, so a
    // layout without that id throws here instead of at click time.
    view = Utils.findRequiredView(source, R.id.tv_right, "field 'tvRight' and method 'onViewClicked'");
    target.tvRight = Utils.castView(view, R.id.tv_right, "field 'tvRight'", TextView.class);
    view2131232705 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.teqdy = Utils.findRequiredViewAsType(source, R.id.teqdy, "field 'teqdy'", TextView.class);
    target.eqdy = Utils.findRequiredViewAsType(source, R.id.eqdy, "field 'eqdy'", MLVerticalSeekBar.class);
    target.teqzdy = Utils.findRequiredViewAsType(source, R.id.teqzdy, "field 'teqzdy'", TextView.class);
    target.eqzdy = Utils.findRequiredViewAsType(source, R.id.eqzdy, "field 'eqzdy'", MLVerticalSeekBar.class);
    target.teqzgy = Utils.findRequiredViewAsType(source, R.id.teqzgy, "field 'teqzgy'", TextView.class);
    target.eqzgy = Utils.findRequiredViewAsType(source, R.id.eqzgy, "field 'eqzgy'", MLVerticalSeekBar.class);
    target.teqgy = Utils.findRequiredViewAsType(source, R.id.teqgy, "field 'teqgy'", TextView.class);
    target.eqgy = Utils.findRequiredViewAsType(source, R.id.eqgy, "field 'eqgy'", MLVerticalSeekBar.class);
    view = Utils.findRequiredView(source, R.id.ll_back, "method 'onViewClicked'");
    view2131231674 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second call throws because target is cleared on the first; after unbinding, the activity's
    // view fields are null and must not be touched.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbarTitle = null;
    target.tvRight = null;
    target.teqdy = null;
    target.eqdy = null;
    target.teqzdy = null;
    target.eqzdy = null;
    target.teqzgy = null;
    target.eqzgy = null;
    target.teqgy = null;
    target.eqgy = null;

    // Removing the listeners drops the anonymous classes' references to target, so the views can
    // no longer call into the activity.
    view2131232705.setOnClickListener(null);
    view2131232705 = null;
    view2131231674.setOnClickListener(null);
    view2131231674 = null;
  }
}
