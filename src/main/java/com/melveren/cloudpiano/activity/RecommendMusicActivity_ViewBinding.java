/*
 * Connects RecommendMusicActivity to its inflated layout. The constructor fills five widget fields
 * of the target from the source view. It also attaches debounced click listeners to five views,
 * and each listener forwards the click to one no-argument handler on the target. unbind undoes
 * this by clearing those fields, removing the listeners and dropping the target, so it can run
 * only once per binding.
 */
package com.melveren.cloudpiano.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.melveren.cloudpiano.R;

public class RecommendMusicActivity_ViewBinding<T extends RecommendMusicActivity> implements Unbinder {
  /**
   * Stays set from construction until unbind; null means the bindings are cleared, and the guard
   * in unbind checks for that.
   */
  protected T target;

  /**
   * Views that received click listeners are kept here so unbind can detach those listeners again.
   */
  private View playMidiView;

  private View backView;

  private View sendView;

  private View linearLayoutView;

  private View connectView;

  @UiThread
  public RecommendMusicActivity_ViewBinding(T target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType fails at bind time if the id is absent or has another type; the
    // quoted text names the field in that error.
    target.ivPianoConnection = Utils.findRequiredViewAsType(source, R.id.iv_piano_connection, "field 'ivPianoConnection'", ImageView.class);
    target.tvPianoConnection = Utils.findRequiredViewAsType(source, R.id.tv_piano_connection, "field 'tvPianoConnection'", TextView.class);
    target.flContener = Utils.findRequiredViewAsType(source, R.id.fl_contener, "field 'flContener'", FrameLayout.class);
    target.recyclelist = Utils.findRequiredViewAsType(source, R.id.recyclelist, "field 'recyclelist'", RecyclerView.class);
    // iv_play_midi both fills a field and gets a listener, so it is found once as a plain View and
    // then cast for the field.
    view = Utils.findRequiredView(source, R.id.iv_play_midi, "field 'ivPlayMidi' and method 'onMidiClicked'");
    target.ivPlayMidi = Utils.castView(view, R.id.iv_play_midi, "field 'ivPlayMidi'", ImageView.class);
    playMidiView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onMidiClicked();
      }
    });
    // The back, send, linearLayout and connect views get only listeners; none of them is stored on
    // the target.
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'onIvBackClicked'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onIvBackClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_send, "method 'onFlashClicked'");
    sendView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onFlashClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.linearLayout, "method 'onViewClicked'");
    linearLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_ble_connect, "method 'onConnClicked'");
    connectView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onConnClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind on the same binding reaches this throw, because the last step of the first
    // call set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.ivPianoConnection = null;
    target.tvPianoConnection = null;
    target.flContener = null;
    target.recyclelist = null;
    target.ivPlayMidi = null;

    // Removing each listener means the view no longer holds the anonymous listener, which refers
    // to the target.
    playMidiView.setOnClickListener(null);
    playMidiView = null;
    backView.setOnClickListener(null);
    backView = null;
    sendView.setOnClickListener(null);
    sendView = null;
    linearLayoutView.setOnClickListener(null);
    linearLayoutView = null;
    connectView.setOnClickListener(null);
    connectView = null;

    this.target = null;
  }
}
