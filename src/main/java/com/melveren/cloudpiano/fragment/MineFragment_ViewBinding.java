/*
 * Connects a fragment to its layout: the constructor looks up each view by resource id in the
 * given source tree, stores typed references on the target's fields, and attaches debounced click
 * listeners that call the target's handler methods. The views that carry listeners are also kept
 * in this object's own fields so that unbind can detach them. unbind undoes the binding by nulling
 * the target's fields, removing listeners and clearing the target. It may run only once per
 * instance; a second call throws.
 */
package com.melveren.cloudpiano.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.melveren.cloudpiano.R;
import com.melveren.cloudpiano.view.CircleImageView;

public class MineFragment_ViewBinding<T extends MineFragment> implements Unbinder {
  /**
   * Set by the constructor and cleared at the end of unbind; a null value is what unbind checks to
   * detect that the bindings were already cleared.
   */
  protected T target;

  /**
   * Each of these views holds a click listener set in the constructor, and it is kept here because
   * unbind must call setOnClickListener(null) on it. Most of them have no matching field on the
   * target.
   */
  private View rlUserInfoView;
  private View guanzhuView;
  private View fensiView;
  private View userWorksView;
  private View userPianClassView;
  private View userPianoView;
  private View userNewsView;
  private View userChatView;
  private View userCommentsView;
  private View userCollectView;
  private View userMoneyView;
  private View userMatchView;
  private View userLiveView;
  private View userSetView;
  @UiThread
  public MineFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // The description string is used only in the error message when the view is absent or cannot
    // be cast to the requested class.
    target.ivUserToux = Utils.findRequiredViewAsType(source, R.id.iv_user_toux, "field 'ivUserToux'", CircleImageView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.newmsgtip = Utils.findRequiredViewAsType(source, R.id.newmsgtip, "field 'newmsgtip'", TextView.class);
    target.ivNew = Utils.findRequiredViewAsType(source, R.id.iv_new, "field 'ivNew'", ImageView.class);
    target.tvDaren = Utils.findRequiredViewAsType(source, R.id.tv_darenzhi, "field 'tvDaren'", TextView.class);
    // This id backs both a field and a click method, so the view is found once as a plain View and
    // then cast. The same instance is assigned to the field, saved for unbind and given the
    // listener.
    view = Utils.findRequiredView(source, R.id.rl_user_info, "field 'rlUserInfo' and method 'onRlUserInfoClicked'");
    target.rlUserInfo = Utils.castView(view, R.id.rl_user_info, "field 'rlUserInfo'", RelativeLayout.class);
    rlUserInfoView = view;
    // DebouncingOnClickListener drops clicks that come in right after another debounced click, so
    // a rapid double tap calls the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Uses the final constructor parameter rather than this.target, so the call still reaches
        // the fragment even after this.target is nulled. unbind removes the listener to stop that.
        target.onRlUserInfoClicked();
      }
    });
    target.tvSex = Utils.findRequiredViewAsType(source, R.id.tv_sex, "field 'tvSex'", TextView.class);
    target.tvAge = Utils.findRequiredViewAsType(source, R.id.tv_age, "field 'tvAge'", TextView.class);
    target.tvCity = Utils.findRequiredViewAsType(source, R.id.tv_city, "field 'tvCity'", TextView.class);
    target.tvQianming = Utils.findRequiredViewAsType(source, R.id.tv_qianming, "field 'tvQianming'", TextView.class);
    target.tvGuanzhu = Utils.findRequiredViewAsType(source, R.id.tv_guanzhu, "field 'tvGuanzhu'", TextView.class);
    target.tvFensi = Utils.findRequiredViewAsType(source, R.id.tv_fensi, "field 'tvFensi'", TextView.class);
    target.tv_login = Utils.findRequiredViewAsType(source, R.id.tv_login, "field 'tv_login'", TextView.class);
    // Bound without a cast, so the target field only needs to accept a View.
    target.rlLogin = Utils.findRequiredView(source, R.id.rl_login, "field 'rlLogin'");
    // Only a click handler is bound here. No target field is assigned, and the view is kept solely
    // so its listener can be removed later.
    view = Utils.findRequiredView(source, R.id.ll_guanzhu, "method 'onGuanzhuClicked'");
    guanzhuView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onGuanzhuClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_fensi, "method 'onfensiClicked'");
    fensiView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onfensiClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_user_works, "method 'onRlUserWorksClicked'");
    userWorksView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onRlUserWorksClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_user_pianoclass, "method 'onPianClassClick'");
    userPianClassView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onPianClassClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_user_piano, "method 'onRlUserPianoClicked'");
    userPianoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onRlUserPianoClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_user_news, "method 'onRlUserNewsClicked'");
    userNewsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onRlUserNewsClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_user_chat, "method 'onRlUserChatClicked'");
    userChatView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onRlUserChatClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_user_comments, "method 'onRlUserCommentsClicked'");
    userCommentsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onRlUserCommentsClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_user_collect, "method 'onRlUserCollectClicked'");
    userCollectView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onRlUserCollectClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_user_money, "method 'onRlUserMoneyClicked'");
    userMoneyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onRlUserMoneyClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_user_match, "method 'onRlUserMatchClicked'");
    userMatchView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onRlUserMatchClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_user_live, "method 'onRlUserLiveClicked'");
    userLiveView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onRlUserLiveClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_user_set, "method 'onRlUserSetClicked'");
    userSetView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onRlUserSetClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // A local copy is taken so the null check and the field clearing work on the same reference
    // while this.target is nulled at the end.
    T target = this.target;
    // Guards against a second unbind: after the first call this.target is null, so the call fails
    // here before it touches any views that were already released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Clearing these fields lets the destroyed view tree be garbage-collected while the fragment
    // instance itself may stay alive.
    target.ivUserToux = null;
    target.tvName = null;
    target.newmsgtip = null;
    target.ivNew = null;
    target.tvDaren = null;
    target.rlUserInfo = null;
    target.tvSex = null;
    target.tvAge = null;
    target.tvCity = null;
    target.tvQianming = null;
    target.tvGuanzhu = null;
    target.tvFensi = null;
    target.tv_login = null;
    target.rlLogin = null;

    // Each listener captures the target, so it is removed from its view before the reference is
    // dropped. Otherwise a view that outlives this binding could still call into the fragment.
    rlUserInfoView.setOnClickListener(null);
    rlUserInfoView = null;
    guanzhuView.setOnClickListener(null);
    guanzhuView = null;
    fensiView.setOnClickListener(null);
    fensiView = null;
    userWorksView.setOnClickListener(null);
    userWorksView = null;
    userPianClassView.setOnClickListener(null);
    userPianClassView = null;
    userPianoView.setOnClickListener(null);
    userPianoView = null;
    userNewsView.setOnClickListener(null);
    userNewsView = null;
    userChatView.setOnClickListener(null);
    userChatView = null;
    userCommentsView.setOnClickListener(null);
    userCommentsView = null;
    userCollectView.setOnClickListener(null);
    userCollectView = null;
    userMoneyView.setOnClickListener(null);
    userMoneyView = null;
    userMatchView.setOnClickListener(null);
    userMatchView = null;
    userLiveView.setOnClickListener(null);
    userLiveView = null;
    userSetView.setOnClickListener(null);
    userSetView = null;

    // Cleared last, after every field and listener has been released, which marks the bindings as
    // cleared for the guard above.
    this.target = null;
  }
}
