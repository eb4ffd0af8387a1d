/*
 * ButterKnife binding for DebugPianoActivity. The constructor looks up each required view by id,
 * stores the seek bars and labels into the activity's fields, and attaches click listeners that
 * forward to the matching activity methods. unbind undoes all of this and can run only once: it
 * clears target and throws if target is already null. The click views are kept in private fields
 * so unbind can detach their listeners.
 */
package com.melveren.cloudpiano.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.melveren.cloudpiano.R;

/**
 * 调试钢琴
 *
 */
public class DebugPianoActivity_ViewBinding<T extends DebugPianoActivity> implements Unbinder {
  /**
   * Activity being bound; it is null after unbind, which is how a second unbind is detected.
   */
  protected T target;

  private View llBackView;

  private View llAtudebugView;

  private View btnUpkeyView;

  private View btnNexkeyView;

  private View btnSureView;

  private View btnUpvaueView;

  private View btnDownvaueView;

  /**
   * A missing id or a wrong view type makes the Utils lookup throw, naming the field or method
   * from the description string, so the layout must contain every id listed here.
   */
  @UiThread
  public DebugPianoActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // Views that have a field but no click method are only found, cast and assigned.
    target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbarTitle'", TextView.class);
    target.sbBufferTime = Utils.findRequiredViewAsType(source, R.id.sb_buffer_time, "field 'sbBufferTime'", SeekBar.class);
    target.tvBufferTime = Utils.findRequiredViewAsType(source, R.id.tv_buffer_time, "field 'tvBufferTime'", TextView.class);
    target.sbPlay = Utils.findRequiredViewAsType(source, R.id.sb_play, "field 'sbPlay'", SeekBar.class);
    target.tvPlay = Utils.findRequiredViewAsType(source, R.id.tv_play, "field 'tvPlay'", TextView.class);
    target.sbCollect = Utils.findRequiredViewAsType(source, R.id.sb_collect, "field 'sbCollect'", SeekBar.class);
    target.tvCollect = Utils.findRequiredViewAsType(source, R.id.tv_collect, "field 'tvCollect'", TextView.class);
    // Views bound only to a click method are not stored on the activity. Each gets a
    // DebouncingOnClickListener, which drops repeat clicks arriving in quick succession and
    // otherwise calls the activity method.
    view = Utils.findRequiredView(source, R.id.ll_back, "method 'onLlBackClicked'");
    llBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onLlBackClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_atudebug, "method 'onLlAtudebugClicked'");
    llAtudebugView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onLlAtudebugClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_upkey, "method 'onBtnUpkeyClicked'");
    btnUpkeyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBtnUpkeyClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_nexkey, "method 'onBtnNexkeyClicked'");
    btnNexkeyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBtnNexkeyClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_sure, "method 'onBtnSureClicked'");
    btnSureView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBtnSureClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_upvaule, "method 'onBtnUpvauleClicked'");
    btnUpvaueView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBtnUpvauleClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_downvaule, "method 'onBtnDownvauleClicked'");
    btnDownvaueView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBtnDownvauleClicked();
      }
    });
  }

  /**
   * Detaches every listener and nulls every view reference, so neither the activity nor its views
   * are held after teardown. target is nulled last, which marks the binding as cleared.
   */
  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.toolbarTitle = null;
    target.sbBufferTime = null;
    target.tvBufferTime = null;
    target.sbPlay = null;
    target.tvPlay = null;
    target.sbCollect = null;
    target.tvCollect = null;

    llBackView.setOnClickListener(null);
    llBackView = null;
    llAtudebugView.setOnClickListener(null);
    llAtudebugView = null;
    btnUpkeyView.setOnClickListener(null);
    btnUpkeyView = null;
    btnNexkeyView.setOnClickListener(null);
    btnNexkeyView = null;
    btnSureView.setOnClickListener(null);
    btnSureView = null;
    btnUpvaueView.setOnClickListener(null);
    btnUpvaueView = null;
    btnDownvaueView.setOnClickListener(null);
    btnDownvaueView = null;

    this.target = null;
  }
}
