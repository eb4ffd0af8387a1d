/*
 * Binds OrganizationDetailInfoActivity's annotated fields and click handlers. The constructor
 * finds each required view in source, casts it to the field's type, assigns it to the target and
 * adds a DebouncingOnClickListener that calls the matching activity method. Each view with a
 * listener is also kept in a private field, so that unbind can remove its listener. unbind clears
 * every target field and listener, then drops target so that a second call fails.
 */
package com.melveren.cloudpiano.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.melveren.cloudpiano.R;
import com.youth.banner.Banner;

/**
 * T lets a subclass of the activity reuse this binding.
 */
public class OrganizationDetailInfoActivity_ViewBinding<T extends OrganizationDetailInfoActivity> implements Unbinder {
  /**
   * Activity being bound; it is set to null by unbind, which also serves as the "already cleared"
   * marker.
   */
  protected T target;

  /**
   * This field and the ones below hold the views that received listeners, so that unbind can
   * detach them. Plain bound views need no such field.
   */
  private View showDetailAllClickView;

  private View pianoCourseShowAllClickView;

  private View stuResultShowAllClickView;

  private View stuLeftImgClickView;

  private View stuRightImgClickView;

  private View addOrganizationClickView;

  private View backClickView;

  private View exitClickView;

  private View flashClickView;

  @UiThread
  public OrganizationDetailInfoActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.mBanner = Utils.findRequiredViewAsType(source, R.id.banner, "field 'mBanner'", Banner.class);
    target.mTxtOrgDetail = Utils.findRequiredViewAsType(source, R.id.txt_org_detail, "field 'mTxtOrgDetail'", TextView.class);
    view = Utils.findRequiredView(source, R.id.show_detail_all, "field 'mShowDetailAll' and method 'onViewClicked'");
    target.mShowDetailAll = Utils.castView(view, R.id.show_detail_all, "field 'mShowDetailAll'", TextView.class);
    showDetailAllClickView = view;
    // The debouncing listener drops rapid repeat clicks, and the anonymous class captures target,
    // so the click is forwarded to the activity.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.piano_pcourse_showall, "field 'mPianoPcourseShowall', method 'onViewClicked', and method 'onClickMore'");
    target.mPianoPcourseShowall = Utils.castView(view, R.id.piano_pcourse_showall, "field 'mPianoPcourseShowall'", TextView.class);
    pianoCourseShowAllClickView = view;
    // Both handlers run in order. onViewClicked has no case for this id, so only onClickMore opens
    // a screen.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
        target.onClickMore();
      }
    });
    target.mllPianoMore = Utils.findRequiredViewAsType(source, R.id.ll_piano_more, "field 'mllPianoMore'", RelativeLayout.class);
    target.mPianoPubliccourseList = Utils.findRequiredViewAsType(source, R.id.piano_publiccourse_list, "field 'mPianoPubliccourseList'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.stu_result_showall, "field 'mStuResultShowall' and method 'onViewClicked'");
    target.mStuResultShowall = Utils.castView(view, R.id.stu_result_showall, "field 'mStuResultShowall'", TextView.class);
    stuResultShowAllClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mstulefttxt = Utils.findRequiredViewAsType(source, R.id.stu_left_txt, "field 'mstulefttxt'", TextView.class);
    target.msturighttxt = Utils.findRequiredViewAsType(source, R.id.stu_right_txt, "field 'msturighttxt'", TextView.class);
    target.mllStuMore = Utils.findRequiredViewAsType(source, R.id.ll_stu_more, "field 'mllStuMore'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.stu_left_img, "field 'mStuLeftImg' and method 'onViewClicked'");
    target.mStuLeftImg = Utils.castView(view, R.id.stu_left_img, "field 'mStuLeftImg'", ImageView.class);
    stuLeftImgClickView = view;
    // The homework id tag that this click reads is set by the activity's OnSuccess, not here.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.stu_right_img, "field 'mStuRightImg' and method 'onViewClicked'");
    target.mStuRightImg = Utils.castView(view, R.id.stu_right_img, "field 'mStuRightImg'", ImageView.class);
    stuRightImgClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.bt_add_organization, "field 'mBtAddOrganization' and method 'onViewClicked'");
    target.mBtAddOrganization = Utils.castView(view, R.id.bt_add_organization, "field 'mBtAddOrganization'", Button.class);
    addOrganizationClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.back, "field 'mBack' and method 'onViewClicked'");
    target.mBack = Utils.castView(view, R.id.back, "field 'mBack'", ImageView.class);
    backClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.exit, "field 'exit' and method 'onViewClicked'");
    target.exit = Utils.castView(view, R.id.exit, "field 'exit'", TextView.class);
    exitClickView = view;
    // The exit view calls the no-argument onViewClicked overload, which sends the quit request,
    // not the switch-based handler.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
    target.showbanner = Utils.findRequiredViewAsType(source, R.id.showbanner, "field 'showbanner'", ImageView.class);
    target.flContener = Utils.findRequiredViewAsType(source, R.id.fl_contener, "field 'flContener'", FrameLayout.class);
    target.svContent = Utils.findRequiredViewAsType(source, R.id.sv_content, "field 'svContent'", ScrollView.class);
    // btn_send has no field, only a click method, so it is found but never assigned to the target.
    view = Utils.findRequiredView(source, R.id.btn_send, "method 'onflashClicked'");
    flashClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onflashClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind call fails here, because the last step of the first call nulls target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Clears every view reference in the activity so the views are not held after unbinding.
    target.mBanner = null;
    target.mTxtOrgDetail = null;
    target.mShowDetailAll = null;
    target.mPianoPcourseShowall = null;
    target.mllPianoMore = null;
    target.mPianoPubliccourseList = null;
    target.mStuResultShowall = null;
    target.mstulefttxt = null;
    target.msturighttxt = null;
    target.mllStuMore = null;
    target.mStuLeftImg = null;
    target.mStuRightImg = null;
    target.mBtAddOrganization = null;
    target.mBack = null;
    target.exit = null;
    target.showbanner = null;
    target.flContener = null;
    target.svContent = null;

    // Each listener captures target, so removing them stops the views from keeping the activity
    // reachable.
    showDetailAllClickView.setOnClickListener(null);
    showDetailAllClickView = null;
    pianoCourseShowAllClickView.setOnClickListener(null);
    pianoCourseShowAllClickView = null;
    stuResultShowAllClickView.setOnClickListener(null);
    stuResultShowAllClickView = null;
    stuLeftImgClickView.setOnClickListener(null);
    stuLeftImgClickView = null;
    stuRightImgClickView.setOnClickListener(null);
    stuRightImgClickView = null;
    addOrganizationClickView.setOnClickListener(null);
    addOrganizationClickView = null;
    backClickView.setOnClickListener(null);
    backClickView = null;
    exitClickView.setOnClickListener(null);
    exitClickView = null;
    flashClickView.setOnClickListener(null);
    flashClickView = null;

    // Done last, after all fields are cleared, so the guard above trips only once unbinding has
    // finished.
    this.target = null;
  }
}
