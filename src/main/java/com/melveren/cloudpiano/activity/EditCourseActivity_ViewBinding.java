/*
 * Binds the edit-course screen's views onto fields of an EditCourseActivity, routes their clicks
 * to its handler methods, and later undoes both. The constructor searches the given source view
 * for each id. It writes most results straight into the target's fields and keeps its own
 * reference to each view that gets a click listener. Content sections repeat one pattern. Three
 * image slots share a handler that receives the clicked View, slots often have a container or
 * label, some sections add one delete view per slot, and each section has a 'more' control. unbind
 * may be called once, after the constructor has returned.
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
import com.melveren.cloudpiano.view.CircleImageView;

/**
 * T may be EditCourseActivity or a subclass, so one binding class serves both. The constructor and
 * unbind read and write target's fields and call its handlers directly, so those members must be
 * reachable from this package. Renaming or removing any of them in the activity breaks compilation
 * of this class.
 */
public class EditCourseActivity_ViewBinding<T extends EditCourseActivity> implements Unbinder {
  /**
   * Non-null from construction until unbind. unbind treats null here as the already-cleared
   * marker, so nothing else should reset it.
   */
  protected T target;

  /**
   * Each View field in this run keeps the view that received a click listener. unbind can then
   * detach that listener even after it has nulled the matching field on the target.
   */
  private View tvRightView;

  private View ivQupu1View;

  private View ivQupu2View;

  private View ivQupu3View;

  private View tvShifanMoreView;

  private View ivShifan1View;

  private View ivShifan2View;

  private View ivShifan3View;

  private View tvZhishiMoreView;

  private View ivZhishi1View;

  private View ivZhishi2View;

  private View ivZhishi3View;

  private View tvWentMoreView;

  private View ivWent1View;

  private View ivWent2View;

  private View ivWent3View;

  private View btnMoreQupuView;

  private View ivShifanDelete1View;

  private View ivShifanDelete2View;

  private View ivShifanDelete3View;

  private View ivZhishiDelete1View;

  private View ivZhishiDelete2View;

  private View ivZhishiDelete3View;

  private View ivWentDelete1View;

  private View ivWentDelete2View;

  private View ivWentDelete3View;

  private View ivZuoye1View;

  private View ivZuoye2View;

  private View ivZuoye3View;

  private View tvZuoyeMoreView;

  private View ivWendang1View;

  private View ivWendangDelete1View;

  private View ivWendang2View;

  private View ivWendangDelete2View;

  private View ivWendang3View;

  private View ivWendangDelete3View;

  private View btnMoreWendangView;

  /**
   * This view and the next three have no field on the target at all. These binding fields are the
   * only references through which unbind can reach them to remove their listeners.
   */
  private View llBackView;

  private View btnQupuView;

  private View btnVisionView;

  private View btnWendangView;

  /**
   * Must run on the main thread, after source holds the inflated layout. An id missing from
   * source, or found with a type other than the one requested, makes the lookup throw
   * IllegalStateException, whose message includes the quoted description. The constructor then
   * stops partway: target fields and listeners set before the failure stay in place, and no
   * binding object is returned.
   */
  @UiThread
  public EditCourseActivity_ViewBinding(final T target, View source) {
    this.target = target;

    // Reused for each view that gets a listener. It holds the raw View long enough to be cast into
    // the target field, stored in a binding field and given its listener.
    View view;
    // findRequiredViewAsType combines lookup and cast in one call. It is used wherever no listener
    // is attached, because then no raw View needs to be kept.
    target.etClassValue = Utils.findRequiredViewAsType(source, R.id.et_class_value, "field 'etClassValue'", EditText.class);
    target.etHomework = Utils.findRequiredViewAsType(source, R.id.et_homework, "field 'etHomework'", EditText.class);
    target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbarTitle'", TextView.class);
    // Clickable views take two steps, lookup then castView, because the uncast View is needed
    // afterwards. The description names both the field and the handler, so a failure message
    // points at both.
    view = Utils.findRequiredView(source, R.id.tv_right, "field 'tvRight' and method 'onViewClicked'");
    target.tvRight = Utils.castView(view, R.id.tv_right, "field 'tvRight'", TextView.class);
    // Kept so unbind can later remove this listener; the same pattern follows every clickable view
    // below.
    tvRightView = view;
    // DebouncingOnClickListener forwards a click to doClick only while a flag shared by all its
    // instances is set. Each forwarded click clears the flag and posts a runnable that sets it
    // again. A second tap on any debounced view before that runnable runs is dropped.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Calls the no-argument onViewClicked. btn_more_qupu further down calls a one-argument
        // overload of the same name, so the activity must declare both.
        target.onViewClicked();
      }
    });
    target.etClassName = Utils.findRequiredViewAsType(source, R.id.et_class_name, "field 'etClassName'", EditText.class);
    // The three qupu images all route to onQpClicked with the clicked view p0. One handler serves
    // all three slots and can tell them apart from that argument, for example by comparing p0 with
    // ivQupu1, ivQupu2 or ivQupu3.
    view = Utils.findRequiredView(source, R.id.iv_qupu1, "field 'ivQupu1' and method 'onQpClicked'");
    target.ivQupu1 = Utils.castView(view, R.id.iv_qupu1, "field 'ivQupu1'", ImageView.class);
    ivQupu1View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onQpClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_qupu2, "field 'ivQupu2' and method 'onQpClicked'");
    target.ivQupu2 = Utils.castView(view, R.id.iv_qupu2, "field 'ivQupu2'", ImageView.class);
    ivQupu2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onQpClicked(p0);
      }
    });
    // Third qupu slot. Unlike later sections, no per-slot container, label or delete view is bound
    // for qupu; only rlQupu and btnMoreQupu further down belong to it.
    view = Utils.findRequiredView(source, R.id.iv_qupu3, "field 'ivQupu3' and method 'onQpClicked'");
    target.ivQupu3 = Utils.castView(view, R.id.iv_qupu3, "field 'ivQupu3'", ImageView.class);
    ivQupu3View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onQpClicked(p0);
      }
    });
    // Views bound without a listener, like this one, are written only to the target. The binding
    // keeps no reference of its own because unbind has nothing to detach from them.
    target.text1 = Utils.findRequiredViewAsType(source, R.id.text1, "field 'text1'", TextView.class);
    // The shifan section starts with its 'more' view, whose handler takes no argument. Each image
    // slot and that slot's container follow.
    view = Utils.findRequiredView(source, R.id.tv_shifan_more, "field 'tvShifanMore' and method 'onTvShifanMoreClicked'");
    target.tvShifanMore = Utils.castView(view, R.id.tv_shifan_more, "field 'tvShifanMore'", TextView.class);
    tvShifanMoreView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onTvShifanMoreClicked();
      }
    });
    // Like the qupu slots, all three shifan images share onShifanClicked and pass the clicked
    // view. The matching delete views are bound much later, from iv_shifan_delete1 onward.
    view = Utils.findRequiredView(source, R.id.iv_shifan1, "field 'ivShifan1' and method 'onShifanClicked'");
    target.ivShifan1 = Utils.castView(view, R.id.iv_shifan1, "field 'ivShifan1'", ImageView.class);
    ivShifan1View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onShifanClicked(p0);
      }
    });
    // Container for the first shifan slot, with no listener. The pair of image then container
    // repeats for slots 2 and 3.
    target.rlShifanVideo1 = Utils.findRequiredViewAsType(source, R.id.rl_shifan_video1, "field 'rlShifanVideo1'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.iv_shifan2, "field 'ivShifan2' and method 'onShifanClicked'");
    target.ivShifan2 = Utils.castView(view, R.id.iv_shifan2, "field 'ivShifan2'", ImageView.class);
    ivShifan2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onShifanClicked(p0);
      }
    });
    target.rlShifanVideo2 = Utils.findRequiredViewAsType(source, R.id.rl_shifan_video2, "field 'rlShifanVideo2'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.iv_shifan3, "field 'ivShifan3' and method 'onShifanClicked'");
    target.ivShifan3 = Utils.castView(view, R.id.iv_shifan3, "field 'ivShifan3'", ImageView.class);
    ivShifan3View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onShifanClicked(p0);
      }
    });
    target.rlShifanVideo3 = Utils.findRequiredViewAsType(source, R.id.rl_shifan_video3, "field 'rlShifanVideo3'", RelativeLayout.class);
    // Two outer containers follow the per-slot ones, both cast to RelativeLayout and given no
    // listener.
    target.rlShifanVideo = Utils.findRequiredViewAsType(source, R.id.rl_shifan_video, "field 'rlShifanVideo'", RelativeLayout.class);
    target.rlShifan = Utils.findRequiredViewAsType(source, R.id.rl_shifan, "field 'rlShifan'", RelativeLayout.class);
    target.text2 = Utils.findRequiredViewAsType(source, R.id.text2, "field 'text2'", TextView.class);
    // The zhishi section repeats the shifan pattern: a no-argument 'more' handler, three images
    // sharing onZhishiClicked(View), and a container after each image.
    view = Utils.findRequiredView(source, R.id.tv_zhishi_more, "field 'tvZhishiMore' and method 'onTvZhishiMoreClicked'");
    target.tvZhishiMore = Utils.castView(view, R.id.tv_zhishi_more, "field 'tvZhishiMore'", TextView.class);
    tvZhishiMoreView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onTvZhishiMoreClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_zhishi1, "field 'ivZhishi1' and method 'onZhishiClicked'");
    target.ivZhishi1 = Utils.castView(view, R.id.iv_zhishi1, "field 'ivZhishi1'", ImageView.class);
    ivZhishi1View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onZhishiClicked(p0);
      }
    });
    target.rlZhishiVideo1 = Utils.findRequiredViewAsType(source, R.id.rl_zhishi_video1, "field 'rlZhishiVideo1'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.iv_zhishi2, "field 'ivZhishi2' and method 'onZhishiClicked'");
    target.ivZhishi2 = Utils.castView(view, R.id.iv_zhishi2, "field 'ivZhishi2'", ImageView.class);
    ivZhishi2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onZhishiClicked(p0);
      }
    });
    target.rlZhishiVideo2 = Utils.findRequiredViewAsType(source, R.id.rl_zhishi_video2, "field 'rlZhishiVideo2'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.iv_zhishi3, "field 'ivZhishi3' and method 'onZhishiClicked'");
    target.ivZhishi3 = Utils.castView(view, R.id.iv_zhishi3, "field 'ivZhishi3'", ImageView.class);
    ivZhishi3View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onZhishiClicked(p0);
      }
    });
    target.rlZhishiVideo3 = Utils.findRequiredViewAsType(source, R.id.rl_zhishi_video3, "field 'rlZhishiVideo3'", RelativeLayout.class);
    // rlZhishi1 and rlZhishi are further RelativeLayout containers for the section, looked up like
    // the per-slot ones.
    target.rlZhishi1 = Utils.findRequiredViewAsType(source, R.id.rl_zhishi_1, "field 'rlZhishi1'", RelativeLayout.class);
    target.rlZhishi = Utils.findRequiredViewAsType(source, R.id.rl_zhishi, "field 'rlZhishi'", RelativeLayout.class);
    target.tvClassTv = Utils.findRequiredViewAsType(source, R.id.tv_class_tv, "field 'tvClassTv'", TextView.class);
    // The went section adds a TextView label per slot. Each slot binds three views in the order
    // image, container, label; for slot 2 that is iv_went2, rl_went_video2, tv_went2.
    view = Utils.findRequiredView(source, R.id.tv_went_more, "field 'tvWentMore' and method 'onTvWentMoreClicked'");
    target.tvWentMore = Utils.castView(view, R.id.tv_went_more, "field 'tvWentMore'", TextView.class);
    tvWentMoreView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onTvWentMoreClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_went1, "field 'ivWent1' and method 'onWentClicked'");
    target.ivWent1 = Utils.castView(view, R.id.iv_went1, "field 'ivWent1'", ImageView.class);
    ivWent1View = view;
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
    ivWent2View = view;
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
    ivWent3View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onWentClicked(p0);
      }
    });
    target.rlWentVideo3 = Utils.findRequiredViewAsType(source, R.id.rl_went_video3, "field 'rlWentVideo3'", RelativeLayout.class);
    target.tvWent3 = Utils.findRequiredViewAsType(source, R.id.tv_went3, "field 'tvWent3'", TextView.class);
    // riWent1, rlWenti and rlVideo are cast to RelativeLayout and given no listener. A different
    // view type at any of these ids makes the cast throw here.
    target.riWent1 = Utils.findRequiredViewAsType(source, R.id.ri_went_1, "field 'riWent1'", RelativeLayout.class);
    target.rlWenti = Utils.findRequiredViewAsType(source, R.id.rl_wenti, "field 'rlWenti'", RelativeLayout.class);
    target.rlVideo = Utils.findRequiredViewAsType(source, R.id.rl_video, "field 'rlVideo'", RelativeLayout.class);
    // Six student rows follow, none with listeners. Each binds eight views in a fixed order: a
    // CircleImageView, a TextView, five ImageViews and a RelativeLayout. For row 3 that is
    // iv_stu3, tv_stu3, iv_flower31 to iv_flower35 and rl_flower3, 48 target fields in all.
    target.ivStu1 = Utils.findRequiredViewAsType(source, R.id.iv_stu1, "field 'ivStu1'", CircleImageView.class);
    target.tvStu1 = Utils.findRequiredViewAsType(source, R.id.tv_stu1, "field 'tvStu1'", TextView.class);
    target.ivFlower11 = Utils.findRequiredViewAsType(source, R.id.iv_flower11, "field 'ivFlower11'", ImageView.class);
    target.ivFlower12 = Utils.findRequiredViewAsType(source, R.id.iv_flower12, "field 'ivFlower12'", ImageView.class);
    target.ivFlower13 = Utils.findRequiredViewAsType(source, R.id.iv_flower13, "field 'ivFlower13'", ImageView.class);
    target.ivFlower14 = Utils.findRequiredViewAsType(source, R.id.iv_flower14, "field 'ivFlower14'", ImageView.class);
    target.ivFlower15 = Utils.findRequiredViewAsType(source, R.id.iv_flower15, "field 'ivFlower15'", ImageView.class);
    target.rlFlower1 = Utils.findRequiredViewAsType(source, R.id.rl_flower1, "field 'rlFlower1'", RelativeLayout.class);
    // The first view of each row is cast to CircleImageView. The layout must declare that type, or
    // a subclass of it, at each iv_stu id, or the cast throws.
    target.ivStu2 = Utils.findRequiredViewAsType(source, R.id.iv_stu2, "field 'ivStu2'", CircleImageView.class);
    target.tvStu2 = Utils.findRequiredViewAsType(source, R.id.tv_stu2, "field 'tvStu2'", TextView.class);
    target.ivFlower21 = Utils.findRequiredViewAsType(source, R.id.iv_flower21, "field 'ivFlower21'", ImageView.class);
    target.ivFlower22 = Utils.findRequiredViewAsType(source, R.id.iv_flower22, "field 'ivFlower22'", ImageView.class);
    target.ivFlower23 = Utils.findRequiredViewAsType(source, R.id.iv_flower23, "field 'ivFlower23'", ImageView.class);
    target.ivFlower24 = Utils.findRequiredViewAsType(source, R.id.iv_flower24, "field 'ivFlower24'", ImageView.class);
    target.ivFlower25 = Utils.findRequiredViewAsType(source, R.id.iv_flower25, "field 'ivFlower25'", ImageView.class);
    target.rlFlower2 = Utils.findRequiredViewAsType(source, R.id.rl_flower2, "field 'rlFlower2'", RelativeLayout.class);
    target.ivStu3 = Utils.findRequiredViewAsType(source, R.id.iv_stu3, "field 'ivStu3'", CircleImageView.class);
    target.tvStu3 = Utils.findRequiredViewAsType(source, R.id.tv_stu3, "field 'tvStu3'", TextView.class);
    target.ivFlower31 = Utils.findRequiredViewAsType(source, R.id.iv_flower31, "field 'ivFlower31'", ImageView.class);
    target.ivFlower32 = Utils.findRequiredViewAsType(source, R.id.iv_flower32, "field 'ivFlower32'", ImageView.class);
    target.ivFlower33 = Utils.findRequiredViewAsType(source, R.id.iv_flower33, "field 'ivFlower33'", ImageView.class);
    target.ivFlower34 = Utils.findRequiredViewAsType(source, R.id.iv_flower34, "field 'ivFlower34'", ImageView.class);
    target.ivFlower35 = Utils.findRequiredViewAsType(source, R.id.iv_flower35, "field 'ivFlower35'", ImageView.class);
    target.rlFlower3 = Utils.findRequiredViewAsType(source, R.id.rl_flower3, "field 'rlFlower3'", RelativeLayout.class);
    target.ivStu4 = Utils.findRequiredViewAsType(source, R.id.iv_stu4, "field 'ivStu4'", CircleImageView.class);
    target.tvStu4 = Utils.findRequiredViewAsType(source, R.id.tv_stu4, "field 'tvStu4'", TextView.class);
    target.ivFlower41 = Utils.findRequiredViewAsType(source, R.id.iv_flower41, "field 'ivFlower41'", ImageView.class);
    target.ivFlower42 = Utils.findRequiredViewAsType(source, R.id.iv_flower42, "field 'ivFlower42'", ImageView.class);
    target.ivFlower43 = Utils.findRequiredViewAsType(source, R.id.iv_flower43, "field 'ivFlower43'", ImageView.class);
    target.ivFlower44 = Utils.findRequiredViewAsType(source, R.id.iv_flower44, "field 'ivFlower44'", ImageView.class);
    target.ivFlower45 = Utils.findRequiredViewAsType(source, R.id.iv_flower45, "field 'ivFlower45'", ImageView.class);
    target.rlFlower4 = Utils.findRequiredViewAsType(source, R.id.rl_flower4, "field 'rlFlower4'", RelativeLayout.class);
    // llFlower2 is bound after the fourth row and llFlower3 after the sixth, with llStuFlower
    // last. Each lookup is an independent search of source. Placement only changes which missing
    // view is reported first when several are absent.
    target.llFlower2 = Utils.findRequiredViewAsType(source, R.id.ll_flower2, "field 'llFlower2'", LinearLayout.class);
    target.ivStu5 = Utils.findRequiredViewAsType(source, R.id.iv_stu5, "field 'ivStu5'", CircleImageView.class);
    target.tvStu5 = Utils.findRequiredViewAsType(source, R.id.tv_stu5, "field 'tvStu5'", TextView.class);
    target.ivFlower51 = Utils.findRequiredViewAsType(source, R.id.iv_flower51, "field 'ivFlower51'", ImageView.class);
    target.ivFlower52 = Utils.findRequiredViewAsType(source, R.id.iv_flower52, "field 'ivFlower52'", ImageView.class);
    target.ivFlower53 = Utils.findRequiredViewAsType(source, R.id.iv_flower53, "field 'ivFlower53'", ImageView.class);
    target.ivFlower54 = Utils.findRequiredViewAsType(source, R.id.iv_flower54, "field 'ivFlower54'", ImageView.class);
    target.ivFlower55 = Utils.findRequiredViewAsType(source, R.id.iv_flower55, "field 'ivFlower55'", ImageView.class);
    target.rlFlower5 = Utils.findRequiredViewAsType(source, R.id.rl_flower5, "field 'rlFlower5'", RelativeLayout.class);
    target.ivStu6 = Utils.findRequiredViewAsType(source, R.id.iv_stu6, "field 'ivStu6'", CircleImageView.class);
    target.tvStu6 = Utils.findRequiredViewAsType(source, R.id.tv_stu6, "field 'tvStu6'", TextView.class);
    target.ivFlower61 = Utils.findRequiredViewAsType(source, R.id.iv_flower61, "field 'ivFlower61'", ImageView.class);
    target.ivFlower62 = Utils.findRequiredViewAsType(source, R.id.iv_flower62, "field 'ivFlower62'", ImageView.class);
    target.ivFlower63 = Utils.findRequiredViewAsType(source, R.id.iv_flower63, "field 'ivFlower63'", ImageView.class);
    target.ivFlower64 = Utils.findRequiredViewAsType(source, R.id.iv_flower64, "field 'ivFlower64'", ImageView.class);
    target.ivFlower65 = Utils.findRequiredViewAsType(source, R.id.iv_flower65, "field 'ivFlower65'", ImageView.class);
    target.rlFlower6 = Utils.findRequiredViewAsType(source, R.id.rl_flower6, "field 'rlFlower6'", RelativeLayout.class);
    target.llFlower3 = Utils.findRequiredViewAsType(source, R.id.ll_flower3, "field 'llFlower3'", LinearLayout.class);
    target.llStuFlower = Utils.findRequiredViewAsType(source, R.id.ll_stu_flower, "field 'llStuFlower'", LinearLayout.class);
    // rlQupu is bound here, well after the qupu images near the top. As with every lookup, order
    // affects only error reporting, not the result.
    target.rlQupu = Utils.findRequiredViewAsType(source, R.id.rl_qupu, "field 'rlQupu'", RelativeLayout.class);
    // Passes the clicked view to onViewClicked(View), the one-argument overload; tvRight reaches
    // the no-argument one.
    view = Utils.findRequiredView(source, R.id.btn_more_qupu, "field 'btnMoreQupu' and method 'onViewClicked'");
    target.btnMoreQupu = Utils.castView(view, R.id.btn_more_qupu, "field 'btnMoreQupu'", Button.class);
    btnMoreQupuView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Delete views get one no-argument handler per slot, so the slot is identified by which method
    // runs rather than by an argument. Nine follow here for shifan, zhishi and went; three more
    // for wendang come later.
    view = Utils.findRequiredView(source, R.id.iv_shifan_delete1, "field 'ivShifanDelete1' and method 'onIvShifanDelete1Clicked'");
    target.ivShifanDelete1 = Utils.castView(view, R.id.iv_shifan_delete1, "field 'ivShifanDelete1'", ImageView.class);
    ivShifanDelete1View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onIvShifanDelete1Clicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_shifan_delete2, "field 'ivShifanDelete2' and method 'onIvShifanDelete2Clicked'");
    target.ivShifanDelete2 = Utils.castView(view, R.id.iv_shifan_delete2, "field 'ivShifanDelete2'", ImageView.class);
    ivShifanDelete2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onIvShifanDelete2Clicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_shifan_delete3, "field 'ivShifanDelete3' and method 'onIvShifanDelete3Clicked'");
    target.ivShifanDelete3 = Utils.castView(view, R.id.iv_shifan_delete3, "field 'ivShifanDelete3'", ImageView.class);
    ivShifanDelete3View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onIvShifanDelete3Clicked();
      }
    });
    // Zhishi delete views use the same one-method-per-slot scheme as the shifan ones above.
    view = Utils.findRequiredView(source, R.id.iv_zhishi_delete1, "field 'ivZhishiDelete1' and method 'onIvZhishiDelete1Clicked'");
    target.ivZhishiDelete1 = Utils.castView(view, R.id.iv_zhishi_delete1, "field 'ivZhishiDelete1'", ImageView.class);
    ivZhishiDelete1View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onIvZhishiDelete1Clicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_zhishi_delete2, "field 'ivZhishiDelete2' and method 'onIvZhishiDelete2Clicked'");
    target.ivZhishiDelete2 = Utils.castView(view, R.id.iv_zhishi_delete2, "field 'ivZhishiDelete2'", ImageView.class);
    ivZhishiDelete2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onIvZhishiDelete2Clicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_zhishi_delete3, "field 'ivZhishiDelete3' and method 'onIvZhishiDelete3Clicked'");
    target.ivZhishiDelete3 = Utils.castView(view, R.id.iv_zhishi_delete3, "field 'ivZhishiDelete3'", ImageView.class);
    ivZhishiDelete3View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onIvZhishiDelete3Clicked();
      }
    });
    // Went delete views, again one no-argument method per slot.
    view = Utils.findRequiredView(source, R.id.iv_went_delete1, "field 'ivWentDelete1' and method 'onIvWentDelete1Clicked'");
    target.ivWentDelete1 = Utils.castView(view, R.id.iv_went_delete1, "field 'ivWentDelete1'", ImageView.class);
    ivWentDelete1View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onIvWentDelete1Clicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_went_delete2, "field 'ivWentDelete2' and method 'onIvWentDelete2Clicked'");
    target.ivWentDelete2 = Utils.castView(view, R.id.iv_went_delete2, "field 'ivWentDelete2'", ImageView.class);
    ivWentDelete2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onIvWentDelete2Clicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_went_delete3, "field 'ivWentDelete3' and method 'onIvWentDelete3Clicked'");
    target.ivWentDelete3 = Utils.castView(view, R.id.iv_went_delete3, "field 'ivWentDelete3'", ImageView.class);
    ivWentDelete3View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onIvWentDelete3Clicked();
      }
    });
    // The zuoye section binds image, container and label per slot like the went section, with
    // images sharing onZuoyeClicked(View). It has no delete views, and its 'more' view is bound
    // after its slots rather than before them.
    view = Utils.findRequiredView(source, R.id.iv_zuoye1, "field 'ivZuoye1' and method 'onZuoyeClicked'");
    target.ivZuoye1 = Utils.castView(view, R.id.iv_zuoye1, "field 'ivZuoye1'", ImageView.class);
    ivZuoye1View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onZuoyeClicked(p0);
      }
    });
    target.rlZuoyeVideo1 = Utils.findRequiredViewAsType(source, R.id.rl_zuoye_video1, "field 'rlZuoyeVideo1'", RelativeLayout.class);
    target.tvZuoye1 = Utils.findRequiredViewAsType(source, R.id.tv_zuoye1, "field 'tvZuoye1'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_zuoye2, "field 'ivZuoye2' and method 'onZuoyeClicked'");
    target.ivZuoye2 = Utils.castView(view, R.id.iv_zuoye2, "field 'ivZuoye2'", ImageView.class);
    ivZuoye2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onZuoyeClicked(p0);
      }
    });
    target.rlZuoyeVideo2 = Utils.findRequiredViewAsType(source, R.id.rl_zuoye_video2, "field 'rlZuoyeVideo2'", RelativeLayout.class);
    target.tvZuoye2 = Utils.findRequiredViewAsType(source, R.id.tv_zuoye2, "field 'tvZuoye2'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_zuoye3, "field 'ivZuoye3' and method 'onZuoyeClicked'");
    target.ivZuoye3 = Utils.castView(view, R.id.iv_zuoye3, "field 'ivZuoye3'", ImageView.class);
    ivZuoye3View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onZuoyeClicked(p0);
      }
    });
    target.rlZuoyeVideo3 = Utils.findRequiredViewAsType(source, R.id.rl_zuoye_video3, "field 'rlZuoyeVideo3'", RelativeLayout.class);
    target.tvZuoye3 = Utils.findRequiredViewAsType(source, R.id.tv_zuoye3, "field 'tvZuoye3'", TextView.class);
    // rlZuoyeVideo and rlZuoye are the section's outer containers, bound without listeners.
    target.rlZuoyeVideo = Utils.findRequiredViewAsType(source, R.id.rl_zuoye_video, "field 'rlZuoyeVideo'", RelativeLayout.class);
    target.rlZuoye = Utils.findRequiredViewAsType(source, R.id.rl_zuoye, "field 'rlZuoye'", RelativeLayout.class);
    // No-argument handler for the zuoye 'more' view.
    view = Utils.findRequiredView(source, R.id.tv_zuoye_more, "field 'tvZuoyeMore' and method 'onZuoyeMoreClicked'");
    target.tvZuoyeMore = Utils.castView(view, R.id.tv_zuoye_more, "field 'tvZuoyeMore'", TextView.class);
    tvZuoyeMoreView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onZuoyeMoreClicked();
      }
    });
    // Each wendang slot binds image, delete view and label in that order. The image shares
    // onWendangClicked(View), while the delete view gets its own per-slot method.
    view = Utils.findRequiredView(source, R.id.iv_wendang1, "field 'ivWendang1' and method 'onWendangClicked'");
    target.ivWendang1 = Utils.castView(view, R.id.iv_wendang1, "field 'ivWendang1'", ImageView.class);
    ivWendang1View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onWendangClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_wendang_delete1, "field 'ivWendangDelete1' and method 'onIvWendangDelete1Clicked'");
    target.ivWendangDelete1 = Utils.castView(view, R.id.iv_wendang_delete1, "field 'ivWendangDelete1'", ImageView.class);
    ivWendangDelete1View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onIvWendangDelete1Clicked();
      }
    });
    // Label for wendang slot 1. Wendang slots bind no container, unlike the shifan, zhishi, went
    // and zuoye slots.
    target.tvWendang1 = Utils.findRequiredViewAsType(source, R.id.tv_wendang1, "field 'tvWendang1'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_wendang2, "field 'ivWendang2' and method 'onWendangClicked'");
    target.ivWendang2 = Utils.castView(view, R.id.iv_wendang2, "field 'ivWendang2'", ImageView.class);
    ivWendang2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onWendangClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_wendang_delete2, "field 'ivWendangDelete2' and method 'onIvWendangDelete2Clicked'");
    target.ivWendangDelete2 = Utils.castView(view, R.id.iv_wendang_delete2, "field 'ivWendangDelete2'", ImageView.class);
    ivWendangDelete2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onIvWendangDelete2Clicked();
      }
    });
    target.tvWendang2 = Utils.findRequiredViewAsType(source, R.id.tv_wendang2, "field 'tvWendang2'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_wendang3, "field 'ivWendang3' and method 'onWendangClicked'");
    target.ivWendang3 = Utils.castView(view, R.id.iv_wendang3, "field 'ivWendang3'", ImageView.class);
    ivWendang3View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onWendangClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_wendang_delete3, "field 'ivWendangDelete3' and method 'onIvWendangDelete3Clicked'");
    target.ivWendangDelete3 = Utils.castView(view, R.id.iv_wendang_delete3, "field 'ivWendangDelete3'", ImageView.class);
    ivWendangDelete3View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onIvWendangDelete3Clicked();
      }
    });
    target.tvWendang3 = Utils.findRequiredViewAsType(source, R.id.tv_wendang3, "field 'tvWendang3'", TextView.class);
    // btnMoreWendang uses its own no-argument handler, whereas btnMoreQupu shares onViewClicked.
    view = Utils.findRequiredView(source, R.id.btn_more_wendang, "field 'btnMoreWendang' and method 'onBtnMoreWendangClicked'");
    target.btnMoreWendang = Utils.castView(view, R.id.btn_more_wendang, "field 'btnMoreWendang'", Button.class);
    btnMoreWendangView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBtnMoreWendangClicked();
      }
    });
    // rlWendang is the wendang section's container, bound without a listener.
    target.rlWendang = Utils.findRequiredViewAsType(source, R.id.rl_wendang, "field 'rlWendang'", RelativeLayout.class);
    // The description names only a method. This view is found but never cast or written to the
    // target, so any View type at ll_back is accepted and only llBackView holds it.
    view = Utils.findRequiredView(source, R.id.ll_back, "method 'onLlBackClicked'");
    llBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onLlBackClicked();
      }
    });
    // Same method-only pattern for btn_qupu, btn_vision and btn_wendang. None reaches the target,
    // and each handler takes no argument.
    view = Utils.findRequiredView(source, R.id.btn_qupu, "method 'onBtnQupuClicked'");
    btnQupuView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBtnQupuClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_vision, "method 'onBtnVisionClicked'");
    btnVisionView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBtnVisionClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_wendang, "method 'onBtnWendangClicked'");
    btnWendangView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBtnWendangClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // Reads this.target once; the field itself is cleared only at the very end.
    T target = this.target;
    // After a first unbind, this.target and every stored view are null. Without this check the
    // setOnClickListener calls below would throw NullPointerException; instead the condition
    // surfaces as IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Nulls every target field the constructor assigned, 127 in all, in the same order. The
    // activity then stops referencing the view tree, and any activity code that reads these fields
    // afterwards gets null.
    target.etClassValue = null;
    target.etHomework = null;
    target.toolbarTitle = null;
    target.tvRight = null;
    target.etClassName = null;
    target.ivQupu1 = null;
    target.ivQupu2 = null;
    target.ivQupu3 = null;
    target.text1 = null;
    target.tvShifanMore = null;
    target.ivShifan1 = null;
    target.rlShifanVideo1 = null;
    target.ivShifan2 = null;
    target.rlShifanVideo2 = null;
    target.ivShifan3 = null;
    target.rlShifanVideo3 = null;
    target.rlShifanVideo = null;
    target.rlShifan = null;
    target.text2 = null;
    target.tvZhishiMore = null;
    target.ivZhishi1 = null;
    target.rlZhishiVideo1 = null;
    target.ivZhishi2 = null;
    target.rlZhishiVideo2 = null;
    target.ivZhishi3 = null;
    target.rlZhishiVideo3 = null;
    target.rlZhishi1 = null;
    target.rlZhishi = null;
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
    // Student rows are cleared in the same eight-per-row order in which they were bound.
    target.ivStu1 = null;
    target.tvStu1 = null;
    target.ivFlower11 = null;
    target.ivFlower12 = null;
    target.ivFlower13 = null;
    target.ivFlower14 = null;
    target.ivFlower15 = null;
    target.rlFlower1 = null;
    target.ivStu2 = null;
    target.tvStu2 = null;
    target.ivFlower21 = null;
    target.ivFlower22 = null;
    target.ivFlower23 = null;
    target.ivFlower24 = null;
    target.ivFlower25 = null;
    target.rlFlower2 = null;
    target.ivStu3 = null;
    target.tvStu3 = null;
    target.ivFlower31 = null;
    target.ivFlower32 = null;
    target.ivFlower33 = null;
    target.ivFlower34 = null;
    target.ivFlower35 = null;
    target.rlFlower3 = null;
    target.ivStu4 = null;
    target.tvStu4 = null;
    target.ivFlower41 = null;
    target.ivFlower42 = null;
    target.ivFlower43 = null;
    target.ivFlower44 = null;
    target.ivFlower45 = null;
    target.rlFlower4 = null;
    target.llFlower2 = null;
    target.ivStu5 = null;
    target.tvStu5 = null;
    target.ivFlower51 = null;
    target.ivFlower52 = null;
    target.ivFlower53 = null;
    target.ivFlower54 = null;
    target.ivFlower55 = null;
    target.rlFlower5 = null;
    target.ivStu6 = null;
    target.tvStu6 = null;
    target.ivFlower61 = null;
    target.ivFlower62 = null;
    target.ivFlower63 = null;
    target.ivFlower64 = null;
    target.ivFlower65 = null;
    target.rlFlower6 = null;
    target.llFlower3 = null;
    target.llStuFlower = null;
    target.rlQupu = null;
    // Delete views, zuoye and wendang fields are cleared here in the order the constructor bound
    // them.
    target.btnMoreQupu = null;
    target.ivShifanDelete1 = null;
    target.ivShifanDelete2 = null;
    target.ivShifanDelete3 = null;
    target.ivZhishiDelete1 = null;
    target.ivZhishiDelete2 = null;
    target.ivZhishiDelete3 = null;
    target.ivWentDelete1 = null;
    target.ivWentDelete2 = null;
    target.ivWentDelete3 = null;
    target.ivZuoye1 = null;
    target.rlZuoyeVideo1 = null;
    target.tvZuoye1 = null;
    target.ivZuoye2 = null;
    target.rlZuoyeVideo2 = null;
    target.tvZuoye2 = null;
    target.ivZuoye3 = null;
    target.rlZuoyeVideo3 = null;
    target.tvZuoye3 = null;
    target.rlZuoyeVideo = null;
    target.rlZuoye = null;
    target.tvZuoyeMore = null;
    target.ivWendang1 = null;
    target.ivWendangDelete1 = null;
    target.tvWendang1 = null;
    target.ivWendang2 = null;
    target.ivWendangDelete2 = null;
    target.tvWendang2 = null;
    target.ivWendang3 = null;
    target.ivWendangDelete3 = null;
    target.tvWendang3 = null;
    target.btnMoreWendang = null;
    target.rlWendang = null;

    // Detaches each listener the constructor installed and drops the binding's reference. This
    // breaks the path from the views back to the activity through each listener's captured target.
    // Every stored field is non-null here, because a constructor that failed returns no binding on
    // which unbind could be called.
    tvRightView.setOnClickListener(null);
    tvRightView = null;
    ivQupu1View.setOnClickListener(null);
    ivQupu1View = null;
    ivQupu2View.setOnClickListener(null);
    ivQupu2View = null;
    ivQupu3View.setOnClickListener(null);
    ivQupu3View = null;
    tvShifanMoreView.setOnClickListener(null);
    tvShifanMoreView = null;
    ivShifan1View.setOnClickListener(null);
    ivShifan1View = null;
    ivShifan2View.setOnClickListener(null);
    ivShifan2View = null;
    ivShifan3View.setOnClickListener(null);
    ivShifan3View = null;
    tvZhishiMoreView.setOnClickListener(null);
    tvZhishiMoreView = null;
    ivZhishi1View.setOnClickListener(null);
    ivZhishi1View = null;
    ivZhishi2View.setOnClickListener(null);
    ivZhishi2View = null;
    ivZhishi3View.setOnClickListener(null);
    ivZhishi3View = null;
    tvWentMoreView.setOnClickListener(null);
    tvWentMoreView = null;
    ivWent1View.setOnClickListener(null);
    ivWent1View = null;
    ivWent2View.setOnClickListener(null);
    ivWent2View = null;
    ivWent3View.setOnClickListener(null);
    ivWent3View = null;
    btnMoreQupuView.setOnClickListener(null);
    btnMoreQupuView = null;
    ivShifanDelete1View.setOnClickListener(null);
    ivShifanDelete1View = null;
    ivShifanDelete2View.setOnClickListener(null);
    ivShifanDelete2View = null;
    ivShifanDelete3View.setOnClickListener(null);
    ivShifanDelete3View = null;
    ivZhishiDelete1View.setOnClickListener(null);
    ivZhishiDelete1View = null;
    ivZhishiDelete2View.setOnClickListener(null);
    ivZhishiDelete2View = null;
    ivZhishiDelete3View.setOnClickListener(null);
    ivZhishiDelete3View = null;
    ivWentDelete1View.setOnClickListener(null);
    ivWentDelete1View = null;
    ivWentDelete2View.setOnClickListener(null);
    ivWentDelete2View = null;
    ivWentDelete3View.setOnClickListener(null);
    ivWentDelete3View = null;
    ivZuoye1View.setOnClickListener(null);
    ivZuoye1View = null;
    ivZuoye2View.setOnClickListener(null);
    ivZuoye2View = null;
    ivZuoye3View.setOnClickListener(null);
    ivZuoye3View = null;
    tvZuoyeMoreView.setOnClickListener(null);
    tvZuoyeMoreView = null;
    ivWendang1View.setOnClickListener(null);
    ivWendang1View = null;
    ivWendangDelete1View.setOnClickListener(null);
    ivWendangDelete1View = null;
    ivWendang2View.setOnClickListener(null);
    ivWendang2View = null;
    ivWendangDelete2View.setOnClickListener(null);
    ivWendangDelete2View = null;
    ivWendang3View.setOnClickListener(null);
    ivWendang3View = null;
    ivWendangDelete3View.setOnClickListener(null);
    ivWendangDelete3View = null;
    btnMoreWendangView.setOnClickListener(null);
    btnMoreWendangView = null;
    // llBack, btnQupu, btnVision and btnWendang were never written to the target, so this is the
    // only place their listeners are removed.
    llBackView.setOnClickListener(null);
    llBackView = null;
    btnQupuView.setOnClickListener(null);
    btnQupuView = null;
    btnVisionView.setOnClickListener(null);
    btnVisionView = null;
    btnWendangView.setOnClickListener(null);
    btnWendangView = null;

    // Cleared last so that a repeat call fails the null check at the top.
    this.target = null;
  }
}
