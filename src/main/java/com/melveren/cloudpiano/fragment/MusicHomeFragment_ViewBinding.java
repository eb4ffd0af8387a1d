/*
 * Binds views from a source layout into a MusicHomeFragment's fields and attaches two debounced
 * click listeners, and unbind undoes all of it. The constructor looks up each view by id and fails
 * with a message naming the field or method if the view is missing. It keeps the two clicked views
 * so unbind can detach their listeners. Call unbind only once, because it clears target at its end
 * and a second call throws.
 */
package com.melveren.cloudpiano.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.melveren.cloudpiano.R;

public class MusicHomeFragment_ViewBinding<T extends MusicHomeFragment> implements Unbinder {
  protected T target;

  /**
   * Kept so unbind can still detach the listener after target.ivPlayMidi has been set to null.
   */
  private View ivPlayMidiView;

  private View btnSendView;

  @UiThread
  public MusicHomeFragment_ViewBinding(final T target, View source) {
    this.target = target;

    target.flContener = Utils.findRequiredViewAsType(source, R.id.fl_contener, "field 'flContener'", FrameLayout.class);
    target.lvMusicHome = Utils.findRequiredViewAsType(source, R.id.lv_music_home, "field 'lvMusicHome'", ListView.class);
    target.swipeMusichome = Utils.findRequiredViewAsType(source, R.id.swipe_musichome, "field 'swipeMusichome'", SwipeRefreshLayout.class);
    View view;
    // One lookup serves both the field and the click method, so the description names both uses.
    view = Utils.findRequiredView(source, R.id.iv_play_midi, "field 'ivPlayMidi' and method 'onPlayClicked'");
    target.ivPlayMidi = Utils.castView(view, R.id.iv_play_midi, "field 'ivPlayMidi'", ImageView.class);
    ivPlayMidiView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onPlayClicked();
      }
    });
    // btn_send binds only a click method and no field, so this reference is the only handle unbind
    // has on it.
    view = Utils.findRequiredView(source, R.id.btn_send, "method 'onViewClicked'");
    btnSendView = view;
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
    // A null target means the bindings were already released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.flContener = null;
    target.lvMusicHome = null;
    target.swipeMusichome = null;
    target.ivPlayMidi = null;

    ivPlayMidiView.setOnClickListener(null);
    ivPlayMidiView = null;
    btnSendView.setOnClickListener(null);
    btnSendView = null;

    // Cleared last, so any later unbind call fails at the check above.
    this.target = null;
  }
}
