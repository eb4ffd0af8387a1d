/*
 * Binds ResetPassword's views by id in the constructor and routes clicks on four views to its
 * onViewClicked; unbind clears the fields and the listeners. The constructor must run once the
 * layout holding these ids is in place, and unbind may run only once.
 */
package com.melveren.cloudpiano.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.melveren.cloudpiano.R;

/**
 * Wires ResetPassword's fields and its one click handler, which gets the clicked view.
 */
public class ResetPassword_ViewBinding<T extends ResetPassword> implements Unbinder {
  protected T target;

  /**
   * The four views that got the click listener, kept so that unbind detaches the same ones.
   */
  private View[] clickViews;

  @UiThread
  public ResetPassword_ViewBinding(final T target, View source) {
    this.target = target;

    // findRequiredViewAsType throws when the id is missing or the view has another type; the
    // quoted string names the field in that error.
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.etPhone = Utils.findRequiredViewAsType(source, R.id.et_phone, "field 'etPhone'", EditText.class);
    target.ivDelete = Utils.findRequiredViewAsType(source, R.id.iv_delete, "field 'ivDelete'", ImageView.class);
    target.tvSend = Utils.findRequiredViewAsType(source, R.id.tv_send, "field 'tvSend'", TextView.class);
    target.etAuthCode = Utils.findRequiredViewAsType(source, R.id.et_auth_code, "field 'etAuthCode'", EditText.class);
    target.cbHintPwd = Utils.findRequiredViewAsType(source, R.id.cb_hint_pwd, "field 'cbHintPwd'", CheckBox.class);
    target.etPassword = Utils.findRequiredViewAsType(source, R.id.et_password, "field 'etPassword'", EditText.class);
    target.ivDeleteWord = Utils.findRequiredViewAsType(source, R.id.iv_delete_word, "field 'ivDeleteWord'", ImageView.class);
    // One debounced listener is shared by all four views, so a second click on any of them posted
    // before the first is handled is dropped.
    DebouncingOnClickListener click = new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    };
    // btn_next has no field on the target, so it is looked up only to receive the listener.
    clickViews = new View[] {target.ivDelete, target.tvSend, target.ivDeleteWord,
        Utils.findRequiredView(source, R.id.btn_next, "method 'onViewClicked'")};
    for (View view : clickViews) {
      view.setOnClickListener(click);
    }
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second call fails here, because the first call nulls target at the end.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tvName = null;
    target.etPhone = null;
    target.ivDelete = null;
    target.tvSend = null;
    target.etAuthCode = null;
    target.cbHintPwd = null;
    target.etPassword = null;
    target.ivDeleteWord = null;

    for (View view : clickViews) {
      view.setOnClickListener(null);
    }
    // Dropped so that the binding no longer holds the views after unbinding.
    clickViews = null;

    this.target = null;
  }
}
