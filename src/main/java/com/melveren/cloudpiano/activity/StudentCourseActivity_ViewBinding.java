/*
 * Looks up each view the activity needs under a root view by resource id, checks it against its
 * widget type and stores it in a field of the target activity. It also attaches debounced click
 * listeners that forward taps to the activity's handler methods. The constructor has to run with
 * the inflated layout before the activity reads any of those fields. unbind() then nulls every
 * bound field, detaches every listener and clears the target, so the binding can be torn down only
 * once. The per-click View fields are the shared state between the two: they hold the views whose
 * listeners unbind must later remove.
 */
package com.melveren.cloudpiano.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.melveren.cloudpiano.R;

/**
 * Binds into an instance of StudentCourseActivity or a subclass and writes straight into its view
 * fields, so those fields cannot be private. Unbinder lets the activity release everything through
 * one unbind() call.
 */
public class StudentCourseActivity_ViewBinding<T extends StudentCourseActivity> implements Unbinder {
  /**
   * Set by the constructor and cleared only at the end of unbind(); a null value is what marks the
   * bindings as already cleared.
   */
  protected T target;

  /**
   * Each of these nineteen fields keeps the view that received a click listener, so unbind() can
   * detach it. They are separate from the target's fields because unbind() nulls those first, and
   * because the back view has no target field at all.
   */
  private View btnUpdateClick;
  private View ivZuoye1Click;
  private View ivQupu1Click;
  private View ivQupu2Click;
  private View ivQupu3Click;
  private View btnMoreQupuClick;
  private View tvShifanMoreClick;
  private View ivShifan1Click;
  private View ivShifan2Click;
  private View ivShifan3Click;
  private View tvZhishiMoreClick;
  private View ivZhishi1Click;
  private View ivZhishi2Click;
  private View ivZhishi3Click;
  private View tvWentMoreClick;
  private View ivWent1Click;
  private View ivWent2Click;
  private View ivWent3Click;
  private View llBackClick;

  /**
   * Must run on the main thread because it reads views and sets their listeners. The source must
   * contain every id listed here: a missing id or a view of the wrong class makes the Utils lookup
   * throw IllegalStateException, with the quoted description naming the field or method in the
   * message.
   */
  @UiThread
  public StudentCourseActivity_ViewBinding(final T target, View source) {
    this.target = target;

    // Views that take no click handler use findRequiredViewAsType, which does the lookup and the
    // type check in one call.
    target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbarTitle'", TextView.class);
    // Reused for every clickable view. The listeners below never read this local; they capture
    // only the final target and get the clicked view as their parameter, so reassigning it cannot
    // redirect an earlier listener.
    View view;
    // The description names both the field and the handler, so a failed lookup reports which
    // binding needed this id.
    view = Utils.findRequiredView(source, R.id.btn_update, "field 'btnUpdate' and method 'onBtnUpdateClicked'");
    // castView checks the found view is a Button before storing it; findRequiredView alone only
    // guarantees a non-null View.
    target.btnUpdate = Utils.castView(view, R.id.btn_update, "field 'btnUpdate'", Button.class);
    btnUpdateClick = view;
    // In the ButterKnife library, DebouncingOnClickListener shares one enabled flag across all its
    // instances and re-enables it on the next main-thread post. Two taps landing in the same
    // frame, even on different views, therefore produce only one handler call.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // This handler takes no argument, so the clicked view is dropped here.
        target.onBtnUpdateClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_zuoye1, "field 'ivZuoye1' and method 'onZuoyeClicked'");
    target.ivZuoye1 = Utils.castView(view, R.id.iv_zuoye1, "field 'ivZuoye1'", ImageView.class);
    ivZuoye1Click = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Passes the clicked view along, so the handler can read its id or state.
        target.onZuoyeClicked(p0);
      }
    });
    // The views from here to etHomework are stored for the activity to show, hide or fill, and get
    // no listeners.
    target.rlZuoyeVideo1 = Utils.findRequiredViewAsType(source, R.id.rl_zuoye_video1, "field 'rlZuoyeVideo1'", RelativeLayout.class);
    target.tvZuoye1 = Utils.findRequiredViewAsType(source, R.id.tv_zuoye1, "field 'tvZuoye1'", TextView.class);
    target.rlZuoyeVideo = Utils.findRequiredViewAsType(source, R.id.rl_zuoye_video, "field 'rlZuoyeVideo'", RelativeLayout.class);
    target.rlZuoye = Utils.findRequiredViewAsType(source, R.id.rl_zuoye, "field 'rlZuoye'", RelativeLayout.class);
    // The five flower image views are bound one by one in index order. Each id must exist in the
    // layout even if the activity never shows some of them.
    target.ivFlower1 = Utils.findRequiredViewAsType(source, R.id.iv_flower1, "field 'ivFlower1'", ImageView.class);
    target.ivFlower2 = Utils.findRequiredViewAsType(source, R.id.iv_flower2, "field 'ivFlower2'", ImageView.class);
    target.ivFlower3 = Utils.findRequiredViewAsType(source, R.id.iv_flower3, "field 'ivFlower3'", ImageView.class);
    target.ivFlower4 = Utils.findRequiredViewAsType(source, R.id.iv_flower4, "field 'ivFlower4'", ImageView.class);
    target.ivFlower5 = Utils.findRequiredViewAsType(source, R.id.iv_flower5, "field 'ivFlower5'", ImageView.class);
    // The three EditText fields are only bound; reading or watching their text is left to the
    // activity.
    target.etClassName = Utils.findRequiredViewAsType(source, R.id.et_class_name, "field 'etClassName'", EditText.class);
    target.etClassValue = Utils.findRequiredViewAsType(source, R.id.et_class_value, "field 'etClassValue'", EditText.class);
    target.etHomework = Utils.findRequiredViewAsType(source, R.id.et_homework, "field 'etHomework'", EditText.class);
    // The three ivQupu views all route to onQpClicked through otherwise identical listeners. The
    // view passed in is the only thing that tells the handler which one was tapped, for example
    // p0.getId() == R.id.iv_qupu2 for the second.
    view = Utils.findRequiredView(source, R.id.iv_qupu1, "field 'ivQupu1' and method 'onQpClicked'");
    target.ivQupu1 = Utils.castView(view, R.id.iv_qupu1, "field 'ivQupu1'", ImageView.class);
    ivQupu1Click = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onQpClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_qupu2, "field 'ivQupu2' and method 'onQpClicked'");
    target.ivQupu2 = Utils.castView(view, R.id.iv_qupu2, "field 'ivQupu2'", ImageView.class);
    ivQupu2Click = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onQpClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_qupu3, "field 'ivQupu3' and method 'onQpClicked'");
    target.ivQupu3 = Utils.castView(view, R.id.iv_qupu3, "field 'ivQupu3'", ImageView.class);
    ivQupu3Click = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onQpClicked(p0);
      }
    });
    // btnMoreQupu forwards to the generic onViewClicked with the clicked view, unlike the other
    // "more" controls whose handlers take no argument.
    view = Utils.findRequiredView(source, R.id.btn_more_qupu, "field 'btnMoreQupu' and method 'onViewClicked'");
    target.btnMoreQupu = Utils.castView(view, R.id.btn_more_qupu, "field 'btnMoreQupu'", Button.class);
    btnMoreQupuClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // rlQupu and rlQupu1 are plain containers with no handler, bound by lookup and type check
    // only.
    target.rlQupu = Utils.findRequiredViewAsType(source, R.id.rl_qupu, "field 'rlQupu'", RelativeLayout.class);
    target.rlQupu1 = Utils.findRequiredViewAsType(source, R.id.rl_qupu_1, "field 'rlQupu1'", RelativeLayout.class);
    // tvShifanMore forwards to a no-argument handler, so one method serves this single view.
    view = Utils.findRequiredView(source, R.id.tv_shifan_more, "field 'tvShifanMore' and method 'onTvShifanMoreClicked'");
    target.tvShifanMore = Utils.castView(view, R.id.tv_shifan_more, "field 'tvShifanMore'", TextView.class);
    tvShifanMoreClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onTvShifanMoreClicked();
      }
    });
    // ivShifan1, ivShifan2 and ivShifan3 share onShifanClicked. Between them, the matching
    // rlShifanVideo containers are bound, so each image and its container are looked up as a pair.
    view = Utils.findRequiredView(source, R.id.iv_shifan1, "field 'ivShifan1' and method 'onShifanClicked'");
    target.ivShifan1 = Utils.castView(view, R.id.iv_shifan1, "field 'ivShifan1'", ImageView.class);
    ivShifan1Click = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onShifanClicked(p0);
      }
    });
    target.rlShifanVideo1 = Utils.findRequiredViewAsType(source, R.id.rl_shifan_video1, "field 'rlShifanVideo1'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.iv_shifan2, "field 'ivShifan2' and method 'onShifanClicked'");
    target.ivShifan2 = Utils.castView(view, R.id.iv_shifan2, "field 'ivShifan2'", ImageView.class);
    ivShifan2Click = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onShifanClicked(p0);
      }
    });
    target.rlShifanVideo2 = Utils.findRequiredViewAsType(source, R.id.rl_shifan_video2, "field 'rlShifanVideo2'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.iv_shifan3, "field 'ivShifan3' and method 'onShifanClicked'");
    target.ivShifan3 = Utils.castView(view, R.id.iv_shifan3, "field 'ivShifan3'", ImageView.class);
    ivShifan3Click = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onShifanClicked(p0);
      }
    });
    // The third rlShifanVideo container is followed by the two wrapping containers rlShifanVideo
    // and rlShifan. All three are required, so a layout lacking any of them fails at construction.
    target.rlShifanVideo3 = Utils.findRequiredViewAsType(source, R.id.rl_shifan_video3, "field 'rlShifanVideo3'", RelativeLayout.class);
    target.rlShifanVideo = Utils.findRequiredViewAsType(source, R.id.rl_shifan_video, "field 'rlShifanVideo'", RelativeLayout.class);
    target.rlShifan = Utils.findRequiredViewAsType(source, R.id.rl_shifan, "field 'rlShifan'", RelativeLayout.class);
    // The zhishi group repeats the shifan pattern: a "more" text view with a no-argument handler,
    // then three images sharing onZhishiClicked, each paired with its rlZhishiVideo container.
    view = Utils.findRequiredView(source, R.id.tv_zhishi_more, "field 'tvZhishiMore' and method 'onTvZhishiMoreClicked'");
    target.tvZhishiMore = Utils.castView(view, R.id.tv_zhishi_more, "field 'tvZhishiMore'", TextView.class);
    tvZhishiMoreClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onTvZhishiMoreClicked();
      }
    });
    // The handler receives p0 to tell the three zhishi images apart, as with the qupu and shifan
    // groups.
    view = Utils.findRequiredView(source, R.id.iv_zhishi1, "field 'ivZhishi1' and method 'onZhishiClicked'");
    target.ivZhishi1 = Utils.castView(view, R.id.iv_zhishi1, "field 'ivZhishi1'", ImageView.class);
    ivZhishi1Click = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onZhishiClicked(p0);
      }
    });
    target.rlZhishiVideo1 = Utils.findRequiredViewAsType(source, R.id.rl_zhishi_video1, "field 'rlZhishiVideo1'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.iv_zhishi2, "field 'ivZhishi2' and method 'onZhishiClicked'");
    target.ivZhishi2 = Utils.castView(view, R.id.iv_zhishi2, "field 'ivZhishi2'", ImageView.class);
    ivZhishi2Click = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onZhishiClicked(p0);
      }
    });
    target.rlZhishiVideo2 = Utils.findRequiredViewAsType(source, R.id.rl_zhishi_video2, "field 'rlZhishiVideo2'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.iv_zhishi3, "field 'ivZhishi3' and method 'onZhishiClicked'");
    target.ivZhishi3 = Utils.castView(view, R.id.iv_zhishi3, "field 'ivZhishi3'", ImageView.class);
    ivZhishi3Click = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onZhishiClicked(p0);
      }
    });
    target.rlZhishiVideo3 = Utils.findRequiredViewAsType(source, R.id.rl_zhishi_video3, "field 'rlZhishiVideo3'", RelativeLayout.class);
    // rlZhishi1, rlZhishi, rlFlower and tvClassTv are display-only views bound without listeners.
    target.rlZhishi1 = Utils.findRequiredViewAsType(source, R.id.rl_zhishi_1, "field 'rlZhishi1'", RelativeLayout.class);
    target.rlZhishi = Utils.findRequiredViewAsType(source, R.id.rl_zhishi, "field 'rlZhishi'", RelativeLayout.class);
    target.rlFlower = Utils.findRequiredViewAsType(source, R.id.rl_flower, "field 'rlFlower'", RelativeLayout.class);
    target.tvClassTv = Utils.findRequiredViewAsType(source, R.id.tv_class_tv, "field 'tvClassTv'", TextView.class);
    // The went group follows the same layout as the zhishi group. Each of its three images also
    // has a tvWent text view bound right after its container.
    view = Utils.findRequiredView(source, R.id.tv_went_more, "field 'tvWentMore' and method 'onTvWentMoreClicked'");
    target.tvWentMore = Utils.castView(view, R.id.tv_went_more, "field 'tvWentMore'", TextView.class);
    tvWentMoreClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onTvWentMoreClicked();
      }
    });
    // ivWent1 to ivWent3 share onWentClicked, which tells them apart by the view passed in.
    view = Utils.findRequiredView(source, R.id.iv_went1, "field 'ivWent1' and method 'onWentClicked'");
    target.ivWent1 = Utils.castView(view, R.id.iv_went1, "field 'ivWent1'", ImageView.class);
    ivWent1Click = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onWentClicked(p0);
      }
    });
    target.rlWentVideo1 = Utils.findRequiredViewAsType(source, R.id.rl_went_video1, "field 'rlWentVideo1'", RelativeLayout.class);
    target.tvWent1 = Utils.findRequiredViewAsType(source, R.id.tv_went1, "field 'tvWent1'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_went2, "field 'ivWent2' and method 'onWentClicked'");
    target.ivWent2 = Utils.castView(view, R.id.iv_went2, "field 'ivWent2'", ImageView.class);
    ivWent2Click = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onWentClicked(p0);
      }
    });
    target.rlWentVideo2 = Utils.findRequiredViewAsType(source, R.id.rl_went_video2, "field 'rlWentVideo2'", RelativeLayout.class);
    target.tvWent2 = Utils.findRequiredViewAsType(source, R.id.tv_went2, "field 'tvWent2'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_went3, "field 'ivWent3' and method 'onWentClicked'");
    target.ivWent3 = Utils.castView(view, R.id.iv_went3, "field 'ivWent3'", ImageView.class);
    ivWent3Click = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onWentClicked(p0);
      }
    });
    target.rlWentVideo3 = Utils.findRequiredViewAsType(source, R.id.rl_went_video3, "field 'rlWentVideo3'", RelativeLayout.class);
    target.tvWent3 = Utils.findRequiredViewAsType(source, R.id.tv_went3, "field 'tvWent3'", TextView.class);
    // riWent1 is still checked against RelativeLayout despite its prefix. The layout must declare
    // a RelativeLayout or subclass at ri_went_1, or the type check throws.
    target.riWent1 = Utils.findRequiredViewAsType(source, R.id.ri_went_1, "field 'riWent1'", RelativeLayout.class);
    target.rlWenti = Utils.findRequiredViewAsType(source, R.id.rl_wenti, "field 'rlWenti'", RelativeLayout.class);
    target.rlVideo = Utils.findRequiredViewAsType(source, R.id.rl_video, "field 'rlVideo'", RelativeLayout.class);
    target.rlVideo1 = Utils.findRequiredViewAsType(source, R.id.rl_video1, "field 'rlVideo1'", RelativeLayout.class);
    target.llZhishi = Utils.findRequiredViewAsType(source, R.id.ll_zhishi, "field 'llZhishi'", LinearLayout.class);
    target.llZuoye = Utils.findRequiredViewAsType(source, R.id.ll_zuoye, "field 'llZuoye'", LinearLayout.class);
    target.rlName = Utils.findRequiredViewAsType(source, R.id.rl_name, "field 'rlName'", RelativeLayout.class);
    // ll_back has a handler but no target field, so the description names only the method and this
    // view is reachable only through llBackClick.
    view = Utils.findRequiredView(source, R.id.ll_back, "method 'onLlBackClicked'");
    llBackClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onLlBackClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // The second of two unbind() calls finds target already null and throws rather than silently
    // doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // After these assignments, activity code that reads any bound field, such as target.btnUpdate,
    // gets null. Any access past unbind must therefore check for null or it will throw
    // NullPointerException.
    target.toolbarTitle = null;
    target.btnUpdate = null;
    target.ivZuoye1 = null;
    target.rlZuoyeVideo1 = null;
    target.tvZuoye1 = null;
    target.rlZuoyeVideo = null;
    target.rlZuoye = null;
    target.ivFlower1 = null;
    target.ivFlower2 = null;
    target.ivFlower3 = null;
    target.ivFlower4 = null;
    target.ivFlower5 = null;
    target.etClassName = null;
    target.etClassValue = null;
    target.etHomework = null;
    target.ivQupu1 = null;
    target.ivQupu2 = null;
    target.ivQupu3 = null;
    target.btnMoreQupu = null;
    target.rlQupu = null;
    target.rlQupu1 = null;
    target.tvShifanMore = null;
    target.ivShifan1 = null;
    target.rlShifanVideo1 = null;
    target.ivShifan2 = null;
    target.rlShifanVideo2 = null;
    target.ivShifan3 = null;
    target.rlShifanVideo3 = null;
    target.rlShifanVideo = null;
    target.rlShifan = null;
    target.tvZhishiMore = null;
    target.ivZhishi1 = null;
    target.rlZhishiVideo1 = null;
    target.ivZhishi2 = null;
    target.rlZhishiVideo2 = null;
    target.ivZhishi3 = null;
    target.rlZhishiVideo3 = null;
    target.rlZhishi1 = null;
    target.rlZhishi = null;
    target.rlFlower = null;
    target.tvClassTv = null;
    target.tvWentMore = null;
    target.ivWent1 = null;
    target.rlWentVideo1 = null;
    target.tvWent1 = null;
    target.ivWent2 = null;
    target.rlWentVideo2 = null;
    target.tvWent2 = null;
    target.ivWent3 = null;
    target.rlWentVideo3 = null;
    target.tvWent3 = null;
    target.riWent1 = null;
    target.rlWenti = null;
    target.rlVideo = null;
    target.rlVideo1 = null;
    target.llZhishi = null;
    target.llZuoye = null;
    target.rlName = null;

    // Each anonymous listener holds the target. Detaching it stops taps from reaching the activity
    // after unbind and stops the views from keeping the activity reachable. These fields cannot be
    // null here: the constructor assigns all nineteen before returning, and the target guard above
    // blocks a second pass.
    btnUpdateClick.setOnClickListener(null);
    btnUpdateClick = null;
    ivZuoye1Click.setOnClickListener(null);
    ivZuoye1Click = null;
    ivQupu1Click.setOnClickListener(null);
    ivQupu1Click = null;
    ivQupu2Click.setOnClickListener(null);
    ivQupu2Click = null;
    ivQupu3Click.setOnClickListener(null);
    ivQupu3Click = null;
    btnMoreQupuClick.setOnClickListener(null);
    btnMoreQupuClick = null;
    tvShifanMoreClick.setOnClickListener(null);
    tvShifanMoreClick = null;
    ivShifan1Click.setOnClickListener(null);
    ivShifan1Click = null;
    ivShifan2Click.setOnClickListener(null);
    ivShifan2Click = null;
    ivShifan3Click.setOnClickListener(null);
    ivShifan3Click = null;
    tvZhishiMoreClick.setOnClickListener(null);
    tvZhishiMoreClick = null;
    ivZhishi1Click.setOnClickListener(null);
    ivZhishi1Click = null;
    ivZhishi2Click.setOnClickListener(null);
    ivZhishi2Click = null;
    ivZhishi3Click.setOnClickListener(null);
    ivZhishi3Click = null;
    tvWentMoreClick.setOnClickListener(null);
    tvWentMoreClick = null;
    ivWent1Click.setOnClickListener(null);
    ivWent1Click = null;
    ivWent2Click.setOnClickListener(null);
    ivWent2Click = null;
    ivWent3Click.setOnClickListener(null);
    ivWent3Click = null;
    // The back view is released last; it is the one listener not matched by a nulled target field
    // above.
    llBackClick.setOnClickListener(null);
    llBackClick = null;

    // Cleared last, so the guard at the top fires on any later call.
    this.target = null;
  }
}
