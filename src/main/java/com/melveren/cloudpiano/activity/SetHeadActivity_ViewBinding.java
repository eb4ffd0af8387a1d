/*
 * Connects a SetHeadActivity to its layout. The constructor finds the head image and the nickname
 * field and stores them in the activity. Clicks on the head image, delete icon, next button and
 * skip text go through debouncing listeners to the matching handlers. unbind clears the fields and
 * listeners once.
 */
package com.melveren.cloudpiano.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.melveren.cloudpiano.R;
import com.melveren.cloudpiano.view.CircleImageView;

public class SetHeadActivity_ViewBinding<T extends SetHeadActivity> implements Unbinder {
  protected T target;

  /**
   * These four fields hold the clickable views only so that unbind can detach their listeners.
   */
  private View view2131231424;

  private View view2131231477;

  private View view2131230943;

  private View view2131232629;

  @UiThread
  public SetHeadActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // The head image is both a field and a click target, so one lookup serves both; if the id is
    // missing, an exception quoting this description is thrown.
    view = Utils.findRequiredView(source, R.id.iv_head, "field 'ivHead' and method 'onIvHeadClicked'");
    target.ivHead = Utils.castView(view, R.id.iv_head, "field 'ivHead'", CircleImageView.class);
    view2131231477 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onIvHeadClicked();
      }
    });
    target.etLoginPhone = Utils.findRequiredViewAsType(source, R.id.et_login_phone, "field 'etLoginPhone'", EditText.class);
    // Delete, next and skip are looked up only for their clicks, so the activity has no fields for
    // them.
    view = Utils.findRequiredView(source, R.id.iv_delete, "method 'onIvDeleteClicked'");
    view2131231424 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onIvDeleteClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_next, "method 'onBtnNextClicked'");
    view2131230943 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBtnNextClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_jump, "method 'onTvJumpClicked'");
    view2131232629 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onTvJumpClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Throws on a second call, so unbind must run at most once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.ivHead = null;
    target.etLoginPhone = null;

    view2131231477.setOnClickListener(null);
    view2131231477 = null;
    view2131231424.setOnClickListener(null);
    view2131231424 = null;
    view2131230943.setOnClickListener(null);
    view2131230943 = null;
    view2131232629.setOnClickListener(null);
    view2131232629 = null;

    this.target = null;
  }
}
