/*
 * Connects PlayListActivity's annotated fields and click handlers to views found under a source
 * view. connect is both a field and a click target, so it is looked up once, cast to TextView for
 * the field, and given a listener. iv_back and tv_right only get listeners, which forward to
 * onViewClicked and onViewRightClicked. Each clickable view is kept in a field so unbind can
 * remove its listener. unbind nulls all five target fields and the stored views, and a second call
 * throws IllegalStateException.
 */
package com.melveren.cloudpiano;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.camnter.easyslidingtabs.widget.EasySlidingTabs;

public class PlayListActivity_ViewBinding<T extends PlayListActivity> implements Unbinder {
  protected T target;

  private View view2131232705;

  private View view2131231396;

  private View view2131231071;

  @UiThread
  public PlayListActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.easySlidingTabs = Utils.findRequiredViewAsType(source, R.id.easy_sliding_tabs, "field 'easySlidingTabs'", EasySlidingTabs.class);
    target.vpPlayList = Utils.findRequiredViewAsType(source, R.id.vp_play_list, "field 'vpPlayList'", ViewPager.class);
    target.llPlay = Utils.findRequiredViewAsType(source, R.id.ll_play, "field 'llPlay'", LinearLayout.class);
    target.llPianoVoice = Utils.findRequiredViewAsType(source, R.id.ll_piano_voice, "field 'llPianoVoice'", LinearLayout.class);
    // A single lookup serves both the field and the listener; castView then checks that the view
    // is a TextView.
    view = Utils.findRequiredView(source, R.id.connect, "field 'connect' and method 'onViewConnectClicked'");
    target.connect = Utils.castView(view, R.id.connect, "field 'connect'", TextView.class);
    view2131231071 = view;
    // DebouncingOnClickListener drops clicks that arrive in quick succession, so a double tap
    // opens the connect screen once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewConnectClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'onViewClicked'");
    view2131231396 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_right, "method 'onViewRightClicked'");
    view2131232705 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewRightClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A null target shows unbind has already run.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.easySlidingTabs = null;
    target.vpPlayList = null;
    target.llPlay = null;
    target.llPianoVoice = null;
    target.connect = null;

    // Each listener is cleared before its view reference is dropped, so the released views no
    // longer call back into the activity.
    view2131231071.setOnClickListener(null);
    view2131231071 = null;
    view2131231396.setOnClickListener(null);
    view2131231396 = null;
    view2131232705.setOnClickListener(null);
    view2131232705 = null;

    this.target = null;
  }
}
