/*
 * Binds CodeLoginActivity's view fields and connects six clickable views to their own handler
 * methods. The constructor finds each view by id, assigns the activity fields, and keeps a
 * reference to every clickable view so unbind can remove its listener. unbind nulls the fields,
 * detaches all six listeners and clears target, which makes a second unbind throw. The required
 * lookups throw when an id is missing.
 */
package com.melveren.cloudpiano.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.melveren.cloudpiano.R;

public class CodeLoginActivity_ViewBinding<T extends CodeLoginActivity> implements Unbinder {
  /**
   * Activity being bound. It is null after unbind, and unbind uses that to refuse a second call.
   */
  protected T target;

  /**
   * These six references outlive the activity fields that unbind nulls, so the listeners can still
   * be removed afterwards.
   */
  private View viewToolbarRight;

  private View viewTvSend;

  private View viewIvDelete;

  private View viewBtnLogin;

  private View viewLlBack;

  private View viewTvXieyi;

  @UiThread
  public CodeLoginActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbarTitle'", TextView.class);
    // toolbar_right is both a field and a click target, so it is looked up once and then cast for
    // the field.
    view = Utils.findRequiredView(source, R.id.toolbar_right, "field 'toolbarRight' and method 'onToolbarRightClicked'");
    target.toolbarRight = Utils.castView(view, R.id.toolbar_right, "field 'toolbarRight'", TextView.class);
    viewToolbarRight = view;
    // The debouncing listener ignores a rapid second click, so the handler is not run twice by a
    // double tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onToolbarRightClicked();
      }
    });
    target.etLoginPhone = Utils.findRequiredViewAsType(source, R.id.et_login_phone, "field 'etLoginPhone'", EditText.class);
    view = Utils.findRequiredView(source, R.id.tv_send, "field 'tvSend' and method 'onTvSendClicked'");
    target.tvSend = Utils.castView(view, R.id.tv_send, "field 'tvSend'", TextView.class);
    viewTvSend = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onTvSendClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_delete, "field 'ivDelete' and method 'onIvDeleteClicked'");
    target.ivDelete = Utils.castView(view, R.id.iv_delete, "field 'ivDelete'", ImageView.class);
    viewIvDelete = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onIvDeleteClicked();
      }
    });
    target.etLoginPassword = Utils.findRequiredViewAsType(source, R.id.et_login_password, "field 'etLoginPassword'", EditText.class);
    view = Utils.findRequiredView(source, R.id.btn_login, "field 'btnLogin' and method 'onBtnLoginClicked'");
    target.btnLogin = Utils.castView(view, R.id.btn_login, "field 'btnLogin'", Button.class);
    viewBtnLogin = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onBtnLoginClicked();
      }
    });
    // ll_back and tv_xieyi only have click handlers and no activity fields, so only the local
    // reference is kept.
    view = Utils.findRequiredView(source, R.id.ll_back, "method 'onLlBackClicked'");
    viewLlBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onLlBackClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_xieyi, "method 'onTvXieyiClicked'");
    viewTvXieyi = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onTvXieyiClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // target doubles as the binding's "still bound" flag.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.toolbarTitle = null;
    target.toolbarRight = null;
    target.etLoginPhone = null;
    target.tvSend = null;
    target.ivDelete = null;
    target.etLoginPassword = null;
    target.btnLogin = null;

    // Detaching the listeners drops the anonymous classes that capture target, so the views stop
    // referencing the activity.
    viewToolbarRight.setOnClickListener(null);
    viewToolbarRight = null;
    viewTvSend.setOnClickListener(null);
    viewTvSend = null;
    viewIvDelete.setOnClickListener(null);
    viewIvDelete = null;
    viewBtnLogin.setOnClickListener(null);
    viewBtnLogin = null;
    viewLlBack.setOnClickListener(null);
    viewLlBack = null;
    viewTvXieyi.setOnClickListener(null);
    viewTvXieyi = null;

    this.target = null;
  }
}
