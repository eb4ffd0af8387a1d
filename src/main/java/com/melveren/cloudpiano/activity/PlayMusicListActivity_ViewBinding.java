/*
 * Wires a PlayMusicListActivity to its layout through ButterKnife. The constructor looks up
 * fourteen views by id and stores each in the matching field of the target. It also attaches
 * debouncing click listeners that forward taps on btn_send and ll_back to the target's handler
 * methods. unbind reverses all of this: it nulls those fields, removes both listeners and drops
 * the target. A second unbind call throws, so the binding can be released only once.
 */
package com.melveren.cloudpiano.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.melveren.cloudpiano.R;
import com.melveren.cloudpiano.view.CircleImageView;
import com.almevel.framework.adapter.WrapRecyclerView;

public class PlayMusicListActivity_ViewBinding<T extends PlayMusicListActivity> implements Unbinder {
  protected T target;

  /**
   * Holds the btn_send view only so that unbind can detach its click listener later.
   */
  private View view2131230954;

  /**
   * Holds the ll_back view only so that unbind can detach its click listener later.
   */
  private View view2131231674;

  @UiThread
  public PlayMusicListActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType fails if the layout has no view with this id or the view is of
    // another type, so each layout id here must exist in the activity's layout.
    target.flContener = Utils.findRequiredViewAsType(source, R.id.fl_contener, "field 'flContener'", FrameLayout.class);
    target.recyclelist = Utils.findRequiredViewAsType(source, R.id.recyclelist, "field 'recyclelist'", WrapRecyclerView.class);
    target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbarTitle'", TextView.class);
    target.sbPlay = Utils.findRequiredViewAsType(source, R.id.sb_play, "field 'sbPlay'", SeekBar.class);
    target.ivCirclePlay = Utils.findRequiredViewAsType(source, R.id.iv_circle_play, "field 'ivCirclePlay'", CircleImageView.class);
    target.itemSongName = Utils.findRequiredViewAsType(source, R.id.item_song_name, "field 'itemSongName'", TextView.class);
    target.tvAuthor = Utils.findRequiredViewAsType(source, R.id.tv_author, "field 'tvAuthor'", TextView.class);
    target.ivPlay = Utils.findRequiredViewAsType(source, R.id.iv_play, "field 'ivPlay'", ImageView.class);
    target.llPlay = Utils.findRequiredViewAsType(source, R.id.ll_play, "field 'llPlay'", LinearLayout.class);
    // The field seekBarVol2 is filled from the view with id seekBarVol. The field and id names
    // differ, so renaming either one must keep this pairing.
    target.seekBarVol2 = Utils.findRequiredViewAsType(source, R.id.seekBarVol, "field 'seekBarVol2'", SeekBar.class);
    target.tvProgress = Utils.findRequiredViewAsType(source, R.id.tv_progress, "field 'tvProgress'", TextView.class);
    target.llPianoVoice = Utils.findRequiredViewAsType(source, R.id.ll_piano_voice, "field 'llPianoVoice'", LinearLayout.class);
    target.rlTop = Utils.findRequiredViewAsType(source, R.id.rl_top, "field 'rlTop'", RelativeLayout.class);
    target.ivBack = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'ivBack'", ImageView.class);
    // btn_send has no field on the target. The view is looked up only to attach a listener and to
    // keep it for unbind.
    view = Utils.findRequiredView(source, R.id.btn_send, "method 'onBtnSendClicked'");
    view2131230954 = view;
    // DebouncingOnClickListener filters out rapid repeat taps before calling doClick. The
    // anonymous class captures the final target, which is why unbind must remove it.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBtnSendClicked();
      }
    });
    // Reuses the local view variable. This works only because the btn_send view was already saved
    // in its own field before this reassignment.
    view = Utils.findRequiredView(source, R.id.ll_back, "method 'onLlBackClicked'");
    view2131231674 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onLlBackClicked();
      }
    });
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    // After a first unbind, target is null, so a repeated call throws here instead of touching
    // views that were already released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.flContener = null;
    target.recyclelist = null;
    target.toolbarTitle = null;
    target.sbPlay = null;
    target.ivCirclePlay = null;
    target.itemSongName = null;
    target.tvAuthor = null;
    target.ivPlay = null;
    target.llPlay = null;
    target.seekBarVol2 = null;
    target.tvProgress = null;
    target.llPianoVoice = null;
    target.rlTop = null;
    target.ivBack = null;

    // Listeners are removed before the views are dropped, so the anonymous listeners, which
    // capture target, no longer keep the activity reachable from these views.
    view2131230954.setOnClickListener(null);
    view2131230954 = null;
    view2131231674.setOnClickListener(null);
    view2131231674 = null;

    // Nulling target last is what makes a repeated unbind fail fast at the check above.
    this.target = null;
  }
}
