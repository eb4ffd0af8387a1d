/*
 * Binds a ClassicMusicActivity's view fields to views found under a root view, and routes clicks
 * on four views to the activity's single onViewClicked(View) method. The constructor looks up each
 * view by id and assigns it to the matching activity field. For the four clickable views it also
 * keeps its own reference and installs a debouncing click listener. unbind nulls the activity
 * fields, removes those four listeners and clears target, so it can run only once per binding. The
 * required lookups throw when an id is missing from source.
 */
package com.melveren.cloudpiano.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.melveren.cloudpiano.R;
import com.melveren.cloudpiano.view.CircleImageView;

public class ClassicMusicActivity_ViewBinding<T extends ClassicMusicActivity> implements Unbinder {
  /**
   * The activity being filled in. unbind sets it to null and checks it first, so a second unbind
   * fails instead of clearing fields twice.
   */
  protected T target;

  /**
   * Each view reference is kept separately from the activity field so that unbind can still reach
   * the view to remove its listener, even though it nulls the activity's fields first.
   */
  private View viewIvPlay;

  private View viewBtnSend;

  private View viewIvLast;

  private View viewIvNext;

  @UiThread
  public ClassicMusicActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.flContener = Utils.findRequiredViewAsType(source, R.id.fl_contener, "field 'flContener'", FrameLayout.class);
    target.seekBarVol = Utils.findRequiredViewAsType(source, R.id.seekBarVol, "field 'seekBarVol'", SeekBar.class);
    target.textViewVol = Utils.findRequiredViewAsType(source, R.id.textViewVol, "field 'textViewVol'", TextView.class);
    target.llPianoVoice = Utils.findRequiredViewAsType(source, R.id.ll_piano_voice, "field 'llPianoVoice'", LinearLayout.class);
    target.recyclerOrganizationLearning = Utils.findRequiredViewAsType(source, R.id.recycler_organization_learning, "field 'recyclerOrganizationLearning'", RecyclerView.class);
    target.swipeList = Utils.findRequiredViewAsType(source, R.id.swipe_list, "field 'swipeList'", SwipeRefreshLayout.class);
    target.sbPlay = Utils.findRequiredViewAsType(source, R.id.sb_play, "field 'sbPlay'", SeekBar.class);
    target.ivCirclePlay = Utils.findRequiredViewAsType(source, R.id.iv_circle_play, "field 'ivCirclePlay'", CircleImageView.class);
    target.itemSongName = Utils.findRequiredViewAsType(source, R.id.item_song_name, "field 'itemSongName'", TextView.class);
    target.tvAuthor = Utils.findRequiredViewAsType(source, R.id.tv_author, "field 'tvAuthor'", TextView.class);
    // iv_play is both a field and a click source, so it is found once, cast to ImageView for the
    // field, and stored as a plain View for listener removal.
    view = Utils.findRequiredView(source, R.id.iv_play, "field 'ivPlay' and method 'onViewClicked'");
    target.ivPlay = Utils.castView(view, R.id.iv_play, "field 'ivPlay'", ImageView.class);
    viewIvPlay = view;
    // DebouncingOnClickListener ignores a click that comes too soon after another, so a quick
    // double tap reaches the activity only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // All four listeners call the same onViewClicked and pass the clicked view, so the
        // activity must tell play, send, last and next apart by the view's id.
        target.onViewClicked(v);
      }
    });
    target.llPlay = Utils.findRequiredViewAsType(source, R.id.ll_play, "field 'llPlay'", LinearLayout.class);
    // btn_send has no activity field, only a click handler, so only the local reference is stored.
    view = Utils.findRequiredView(source, R.id.btn_send, "method 'onViewClicked'");
    viewBtnSend = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_last, "method 'onViewClicked'");
    viewIvLast = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_next, "method 'onViewClicked'");
    viewIvNext = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // target doubles as the "still bound" flag.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.flContener = null;
    target.seekBarVol = null;
    target.textViewVol = null;
    target.llPianoVoice = null;
    target.recyclerOrganizationLearning = null;
    target.swipeList = null;
    target.sbPlay = null;
    target.ivCirclePlay = null;
    target.itemSongName = null;
    target.tvAuthor = null;
    target.ivPlay = null;
    target.llPlay = null;

    // Removing the listeners drops the anonymous listeners, which capture target, so the views no
    // longer hold on to the activity.
    viewIvPlay.setOnClickListener(null);
    viewIvPlay = null;
    viewBtnSend.setOnClickListener(null);
    viewBtnSend = null;
    viewIvLast.setOnClickListener(null);
    viewIvLast = null;
    viewIvNext.setOnClickListener(null);
    viewIvNext = null;

    this.target = null;
  }
}
