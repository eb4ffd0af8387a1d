/*
 * Binds the views of an AddCourseActivity layout to the activity's fields and routes their clicks
 * to its handler methods. The constructor finds each required view in the source hierarchy, casts
 * it to the widget type the field expects and stores it on the target. For each clickable view it
 * also installs a debouncing listener that calls a handler on the target, and keeps that view in a
 * private field of its own. Those fields and the target reference are the only state, and unbind
 * clears all of them. So the expected order is the constructor, then unbind once; a second unbind
 * throws IllegalStateException.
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
 * Implementing Unbinder lets the owner release every binding through one call. The type bound lets
 * the same binding fill the fields of an AddCourseActivity subclass and call its handler methods.
 */
public class AddCourseActivity_ViewBinding<T extends AddCourseActivity> implements Unbinder {
    /**
     * Holds the activity that receives the views. It is non-null from construction until unbind,
     * and unbind uses its null state to reject a repeated call.
     */
    protected T target;

    /**
     * Each view field of this kind holds a view that received a click listener, so unbind can
     * later detach it. Some of them, such as the back, score and vision buttons and the three
     * zuoye images, have no matching field on the target, so these fields are the only references
     * kept. Views bound only as fields, with no click handler, are not stored here.
     */
    private View view2131232705;

    private View view2131231522;

    private View view2131231523;

    private View view2131231524;

    private View view2131232719;

    private View view2131231537;

    private View view2131231538;

    private View view2131231539;

    private View view2131232800;

    private View view2131231594;

    private View view2131231595;

    private View view2131231596;

    private View view2131232793;

    private View view2131231585;

    private View view2131231586;

    private View view2131231587;

    private View view2131230938;

    private View view2131231540;

    private View view2131231541;

    private View view2131231542;

    private View view2131231597;

    private View view2131231598;

    private View view2131231599;

    private View view2131231588;

    private View view2131231589;

    private View view2131231590;

    private View view2131230972;

    private View view2131231579;

    private View view2131231580;

    private View view2131231581;

    private View view2131230939;

    private View view2131231582;

    private View view2131231583;

    private View view2131231584;

    private View view2131231674;

    private View view2131230946;

    private View view2131230971;

    private View view2131231600;

    private View view2131231601;

    private View view2131231602;

    private View view2131232805;

    /**
     * Must run on the UI thread because it reads views and sets their listeners. Every lookup uses
     * a findRequired call, which throws if the id is absent from source or the view has an
     * incompatible type. The quoted string names the field or method for that error message. If
     * one lookup fails, the fields assigned before it stay set on the target and later ones stay
     * unset, so lookup order decides which missing view is reported.
     */
    @UiThread
    public AddCourseActivity_ViewBinding(final T target, View source) {
        this.target = target;

        // Reused temporary for the click-bound views. Each one is fetched untyped, cast for the
        // target field, remembered here and then given its listener.
        View view;
        // Views that need no listener go through findRequiredViewAsType, which does the lookup and
        // the cast in one step.
        target.etClassValue = Utils.findRequiredViewAsType(source, R.id.et_class_value, "field 'etClassValue'", EditText.class);
        target.etHomework = Utils.findRequiredViewAsType(source, R.id.et_homework, "field 'etHomework'", EditText.class);
        target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbarTitle'", TextView.class);
        // One lookup serves both the field and the handler, which is why the description names
        // both. The untyped View is kept so the listener can be attached to the same object that
        // was cast.
        view = Utils.findRequiredView(source, R.id.tv_right, "field 'tvRight' and method 'onViewClicked'");
        target.tvRight = Utils.castView(view, R.id.tv_right, "field 'tvRight'", TextView.class);
        // Kept because unbind nulls target.tvRight before it clears listeners. Without this
        // reference it could not reach the view to remove the listener.
        view2131232705 = view;
        // DebouncingOnClickListener uses one enabled flag shared by every view with this listener
        // type. The flag turns off at a click and back on after a post to the main thread, so a
        // second tap, even on a different view, is dropped until then.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // Calls the no-argument onViewClicked. This is a different overload from
                // onViewClicked(View), which the btn_more_qupu listener below uses.
                target.onViewClicked();
            }
        });
        target.etClassName = Utils.findRequiredViewAsType(source, R.id.et_class_name, "field 'etClassName'", EditText.class);
        // The three qupu images all call onQpClicked with the tapped view. That handler gets no
        // index, so it must tell the images apart from the View it receives, for example by its
        // id.
        view = Utils.findRequiredView(source, R.id.iv_qupu1, "field 'ivQupu1' and method 'onQpClicked'");
        target.ivQupu1 = Utils.castView(view, R.id.iv_qupu1, "field 'ivQupu1'", ImageView.class);
        view2131231522 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // v is the same object just stored in target.ivQupu1, so comparing it against that
                // field or its id identifies the slot.
                target.onQpClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_qupu2, "field 'ivQupu2' and method 'onQpClicked'");
        target.ivQupu2 = Utils.castView(view, R.id.iv_qupu2, "field 'ivQupu2'", ImageView.class);
        view2131231523 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onQpClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_qupu3, "field 'ivQupu3' and method 'onQpClicked'");
        target.ivQupu3 = Utils.castView(view, R.id.iv_qupu3, "field 'ivQupu3'", ImageView.class);
        view2131231524 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onQpClicked(v);
            }
        });
        // The "more" text views call handlers that take no arguments, because each one is the only
        // view wired to its handler.
        view = Utils.findRequiredView(source, R.id.tv_shifan_more, "field 'tvShifanMore' and method 'onTvShifanMoreClicked'");
        target.tvShifanMore = Utils.castView(view, R.id.tv_shifan_more, "field 'tvShifanMore'", TextView.class);
        view2131232719 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onTvShifanMoreClicked();
            }
        });
        // The three shifan images share onShifanClicked(View) in the same way as the qupu group.
        // The handler has to branch on the view passed in.
        view = Utils.findRequiredView(source, R.id.iv_shifan1, "field 'ivShifan1' and method 'onShifanClicked'");
        target.ivShifan1 = Utils.castView(view, R.id.iv_shifan1, "field 'ivShifan1'", ImageView.class);
        view2131231537 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onShifanClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_shifan2, "field 'ivShifan2' and method 'onShifanClicked'");
        target.ivShifan2 = Utils.castView(view, R.id.iv_shifan2, "field 'ivShifan2'", ImageView.class);
        view2131231538 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onShifanClicked(v);
            }
        });
        // rlShifanVideo2 is looked up between the second and third images and only as a field. Its
        // place in the sequence affects only which failure is reported first.
        target.rlShifanVideo2 = Utils.findRequiredViewAsType(source, R.id.rl_shifan_video2, "field 'rlShifanVideo2'", RelativeLayout.class);
        view = Utils.findRequiredView(source, R.id.iv_shifan3, "field 'ivShifan3' and method 'onShifanClicked'");
        target.ivShifan3 = Utils.castView(view, R.id.iv_shifan3, "field 'ivShifan3'", ImageView.class);
        view2131231539 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onShifanClicked(v);
            }
        });
        // The third video container and the rlShifan section container are bound as plain fields.
        // Any show or hide logic for them lives in the activity.
        target.rlShifanVideo3 = Utils.findRequiredViewAsType(source, R.id.rl_shifan_video3, "field 'rlShifanVideo3'", RelativeLayout.class);
        target.rlShifan = Utils.findRequiredViewAsType(source, R.id.rl_shifan, "field 'rlShifan'", RelativeLayout.class);
        view = Utils.findRequiredView(source, R.id.tv_zhishi_more, "field 'tvZhishiMore' and method 'onTvZhishiMoreClicked'");
        target.tvZhishiMore = Utils.castView(view, R.id.tv_zhishi_more, "field 'tvZhishiMore'", TextView.class);
        view2131232800 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onTvZhishiMoreClicked();
            }
        });
        // The zhishi images follow the same pattern: three views with one shared handler that
        // takes a View, plus video containers bound without listeners.
        view = Utils.findRequiredView(source, R.id.iv_zhishi1, "field 'ivZhishi1' and method 'onZhishiClicked'");
        target.ivZhishi1 = Utils.castView(view, R.id.iv_zhishi1, "field 'ivZhishi1'", ImageView.class);
        view2131231594 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onZhishiClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_zhishi2, "field 'ivZhishi2' and method 'onZhishiClicked'");
        target.ivZhishi2 = Utils.castView(view, R.id.iv_zhishi2, "field 'ivZhishi2'", ImageView.class);
        view2131231595 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onZhishiClicked(v);
            }
        });
        target.rlZhishiVideo2 = Utils.findRequiredViewAsType(source, R.id.rl_zhishi_video2, "field 'rlZhishiVideo2'", RelativeLayout.class);
        view = Utils.findRequiredView(source, R.id.iv_zhishi3, "field 'ivZhishi3' and method 'onZhishiClicked'");
        target.ivZhishi3 = Utils.castView(view, R.id.iv_zhishi3, "field 'ivZhishi3'", ImageView.class);
        view2131231596 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onZhishiClicked(v);
            }
        });
        target.rlZhishiVideo3 = Utils.findRequiredViewAsType(source, R.id.rl_zhishi_video3, "field 'rlZhishiVideo3'", RelativeLayout.class);
        target.rlZhishi = Utils.findRequiredViewAsType(source, R.id.rl_zhishi, "field 'rlZhishi'", RelativeLayout.class);
        // The went section adds a TextView label for each image (tvWent1 to tvWent3) next to the
        // image, video container and shared onWentClicked handler.
        view = Utils.findRequiredView(source, R.id.tv_went_more, "field 'tvWentMore' and method 'onTvWentMoreClicked'");
        target.tvWentMore = Utils.castView(view, R.id.tv_went_more, "field 'tvWentMore'", TextView.class);
        view2131232793 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onTvWentMoreClicked();
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_went1, "field 'ivWent1' and method 'onWentClicked'");
        target.ivWent1 = Utils.castView(view, R.id.iv_went1, "field 'ivWent1'", ImageView.class);
        view2131231585 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onWentClicked(v);
            }
        });
        // The label is looked up only as a field. Clicks on the label itself reach no handler
        // bound here.
        target.tvWent1 = Utils.findRequiredViewAsType(source, R.id.tv_went1, "field 'tvWent1'", TextView.class);
        view = Utils.findRequiredView(source, R.id.iv_went2, "field 'ivWent2' and method 'onWentClicked'");
        target.ivWent2 = Utils.castView(view, R.id.iv_went2, "field 'ivWent2'", ImageView.class);
        view2131231586 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onWentClicked(v);
            }
        });
        target.rlWentVideo2 = Utils.findRequiredViewAsType(source, R.id.rl_went_video2, "field 'rlWentVideo2'", RelativeLayout.class);
        target.tvWent2 = Utils.findRequiredViewAsType(source, R.id.tv_went2, "field 'tvWent2'", TextView.class);
        view = Utils.findRequiredView(source, R.id.iv_went3, "field 'ivWent3' and method 'onWentClicked'");
        target.ivWent3 = Utils.castView(view, R.id.iv_went3, "field 'ivWent3'", ImageView.class);
        view2131231587 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onWentClicked(v);
            }
        });
        target.rlWentVideo3 = Utils.findRequiredViewAsType(source, R.id.rl_went_video3, "field 'rlWentVideo3'", RelativeLayout.class);
        target.tvWent3 = Utils.findRequiredViewAsType(source, R.id.tv_went3, "field 'tvWent3'", TextView.class);
        // The rlWenti, llStuFlower and rlQupu section containers get fields but no listeners.
        target.rlWenti = Utils.findRequiredViewAsType(source, R.id.rl_wenti, "field 'rlWenti'", RelativeLayout.class);
        target.llStuFlower = Utils.findRequiredViewAsType(source, R.id.ll_stu_flower, "field 'llStuFlower'", LinearLayout.class);
        target.rlQupu = Utils.findRequiredViewAsType(source, R.id.rl_qupu, "field 'rlQupu'", RelativeLayout.class);
        // btn_more_qupu calls onViewClicked(View) and passes the button. Renaming either
        // onViewClicked overload on the activity would break this call or the one made for
        // tv_right.
        view = Utils.findRequiredView(source, R.id.btn_more_qupu, "field 'btnMoreQupu' and method 'onViewClicked'");
        target.btnMoreQupu = Utils.castView(view, R.id.btn_more_qupu, "field 'btnMoreQupu'", Button.class);
        view2131230938 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // Each delete icon has its own no-argument handler, so the slot it clears comes from the
        // method name rather than from the view. The shifan, zhishi, went and wendang delete icons
        // all repeat this shape.
        view = Utils.findRequiredView(source, R.id.iv_shifan_delete1, "field 'ivShifanDelete1' and method 'onIvShifanDelete1Clicked'");
        target.ivShifanDelete1 = Utils.castView(view, R.id.iv_shifan_delete1, "field 'ivShifanDelete1'", ImageView.class);
        view2131231540 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onIvShifanDelete1Clicked();
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_shifan_delete2, "field 'ivShifanDelete2' and method 'onIvShifanDelete2Clicked'");
        target.ivShifanDelete2 = Utils.castView(view, R.id.iv_shifan_delete2, "field 'ivShifanDelete2'", ImageView.class);
        view2131231541 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onIvShifanDelete2Clicked();
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_shifan_delete3, "field 'ivShifanDelete3' and method 'onIvShifanDelete3Clicked'");
        target.ivShifanDelete3 = Utils.castView(view, R.id.iv_shifan_delete3, "field 'ivShifanDelete3'", ImageView.class);
        view2131231542 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onIvShifanDelete3Clicked();
            }
        });
        // Zhishi delete icons, one handler each, same shape as the shifan deletes above.
        view = Utils.findRequiredView(source, R.id.iv_zhishi_delete1, "field 'ivZhishiDelete1' and method 'onIvZhishiDelete1Clicked'");
        target.ivZhishiDelete1 = Utils.castView(view, R.id.iv_zhishi_delete1, "field 'ivZhishiDelete1'", ImageView.class);
        view2131231597 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onIvZhishiDelete1Clicked();
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_zhishi_delete2, "field 'ivZhishiDelete2' and method 'onIvZhishiDelete2Clicked'");
        target.ivZhishiDelete2 = Utils.castView(view, R.id.iv_zhishi_delete2, "field 'ivZhishiDelete2'", ImageView.class);
        view2131231598 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onIvZhishiDelete2Clicked();
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_zhishi_delete3, "field 'ivZhishiDelete3' and method 'onIvZhishiDelete3Clicked'");
        target.ivZhishiDelete3 = Utils.castView(view, R.id.iv_zhishi_delete3, "field 'ivZhishiDelete3'", ImageView.class);
        view2131231599 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onIvZhishiDelete3Clicked();
            }
        });
        // Went delete icons, one handler each. Their click routing does not depend on the
        // onWentClicked(View) handler of the went images.
        view = Utils.findRequiredView(source, R.id.iv_went_delete1, "field 'ivWentDelete1' and method 'onIvWentDelete1Clicked'");
        target.ivWentDelete1 = Utils.castView(view, R.id.iv_went_delete1, "field 'ivWentDelete1'", ImageView.class);
        view2131231588 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onIvWentDelete1Clicked();
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_went_delete2, "field 'ivWentDelete2' and method 'onIvWentDelete2Clicked'");
        target.ivWentDelete2 = Utils.castView(view, R.id.iv_went_delete2, "field 'ivWentDelete2'", ImageView.class);
        view2131231589 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onIvWentDelete2Clicked();
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_went_delete3, "field 'ivWentDelete3' and method 'onIvWentDelete3Clicked'");
        target.ivWentDelete3 = Utils.castView(view, R.id.iv_went_delete3, "field 'ivWentDelete3'", ImageView.class);
        view2131231590 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onIvWentDelete3Clicked();
            }
        });
        // The homework section container is bound as a plain field. Its three images further down
        // get listeners but no fields.
        target.rlZuoye = Utils.findRequiredViewAsType(source, R.id.rl_zuoye, "field 'rlZuoye'", RelativeLayout.class);
        // btn_wendang calls the no-argument onBtnWendangClicked. It is separate from the "more"
        // button btn_more_wendang bound further down.
        view = Utils.findRequiredView(source, R.id.btn_wendang, "field 'btnWendang' and method 'onBtnWendangClicked'");
        target.btnWendang = Utils.castView(view, R.id.btn_wendang, "field 'btnWendang'", Button.class);
        view2131230972 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onBtnWendangClicked();
            }
        });
        // The wendang images share onWendangClicked(View) in the same way as the other image
        // groups. Their text labels are bound after the "more" button.
        view = Utils.findRequiredView(source, R.id.iv_wendang1, "field 'ivWendang1' and method 'onWendangClicked'");
        target.ivWendang1 = Utils.castView(view, R.id.iv_wendang1, "field 'ivWendang1'", ImageView.class);
        view2131231579 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onWendangClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_wendang2, "field 'ivWendang2' and method 'onWendangClicked'");
        target.ivWendang2 = Utils.castView(view, R.id.iv_wendang2, "field 'ivWendang2'", ImageView.class);
        view2131231580 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onWendangClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_wendang3, "field 'ivWendang3' and method 'onWendangClicked'");
        target.ivWendang3 = Utils.castView(view, R.id.iv_wendang3, "field 'ivWendang3'", ImageView.class);
        view2131231581 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onWendangClicked(v);
            }
        });
        // btn_more_wendang has its own handler, not the onViewClicked(View) overload used by
        // btn_more_qupu.
        view = Utils.findRequiredView(source, R.id.btn_more_wendang, "field 'btnMoreWendang' and method 'onBtnMoreWendangClicked'");
        target.btnMoreWendang = Utils.castView(view, R.id.btn_more_wendang, "field 'btnMoreWendang'", Button.class);
        view2131230939 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onBtnMoreWendangClicked();
            }
        });
        // The wendang container and its three labels are plain fields. The activity can reach them
        // only through these target fields, which unbind sets to null.
        target.rlWendang = Utils.findRequiredViewAsType(source, R.id.rl_wendang, "field 'rlWendang'", RelativeLayout.class);
        target.tvWendang1 = Utils.findRequiredViewAsType(source, R.id.tv_wendang1, "field 'tvWendang1'", TextView.class);
        target.tvWendang2 = Utils.findRequiredViewAsType(source, R.id.tv_wendang2, "field 'tvWendang2'", TextView.class);
        target.tvWendang3 = Utils.findRequiredViewAsType(source, R.id.tv_wendang3, "field 'tvWendang3'", TextView.class);
        // Wendang delete icons, one no-argument handler each. These are the last bindings that set
        // a target field.
        view = Utils.findRequiredView(source, R.id.iv_wendang_delete1, "field 'ivWendangDelete1' and method 'onIvWendangDelete1Clicked'");
        target.ivWendangDelete1 = Utils.castView(view, R.id.iv_wendang_delete1, "field 'ivWendangDelete1'", ImageView.class);
        view2131231582 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onIvWendangDelete1Clicked();
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_wendang_delete2, "field 'ivWendangDelete2' and method 'onIvWendangDelete2Clicked'");
        target.ivWendangDelete2 = Utils.castView(view, R.id.iv_wendang_delete2, "field 'ivWendangDelete2'", ImageView.class);
        view2131231583 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onIvWendangDelete2Clicked();
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_wendang_delete3, "field 'ivWendangDelete3' and method 'onIvWendangDelete3Clicked'");
        target.ivWendangDelete3 = Utils.castView(view, R.id.iv_wendang_delete3, "field 'ivWendangDelete3'", ImageView.class);
        view2131231584 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onIvWendangDelete3Clicked();
            }
        });
        // From here on the views are bound only for their clicks. The description names just the
        // method and no target field is assigned, so the view field in this class is the only
        // reference to the view.
        view = Utils.findRequiredView(source, R.id.ll_back, "method 'onLlBackClicked'");
        view2131231674 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onLlBackClicked();
            }
        });
        // btn_qupu and btn_vision each call their own no-argument handler. The activity has no
        // field for either button.
        view = Utils.findRequiredView(source, R.id.btn_qupu, "method 'onBtnQupuClicked'");
        view2131230946 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onBtnQupuClicked();
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_vision, "method 'onBtnVisionClicked'");
        view2131230971 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onBtnVisionClicked();
            }
        });
        // The zuoye images share onZuoyeClicked(View), but the target has no fields for them. The
        // handler can identify the tapped image only from the View it receives, such as its id.
        view = Utils.findRequiredView(source, R.id.iv_zuoye1, "method 'onZuoyeClicked'");
        view2131231600 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onZuoyeClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_zuoye2, "method 'onZuoyeClicked'");
        view2131231601 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onZuoyeClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_zuoye3, "method 'onZuoyeClicked'");
        view2131231602 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onZuoyeClicked(v);
            }
        });
        // Last binding. If this lookup throws, all earlier fields and listeners stay set, but no
        // binder reference is returned.
        view = Utils.findRequiredView(source, R.id.tv_zuoye_more, "method 'onZuoyeMoreClicked'");
        view2131232805 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onZuoyeMoreClicked();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // Because target is cleared at the end, a second call lands here and throws instead of
        // calling methods on references that are already null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        // After these assignments, activity code that reads any of these fields gets null.
        // Handlers or callbacks that run after unbind must not rely on them.
        target.etClassValue = null;
        target.etHomework = null;
        target.toolbarTitle = null;
        target.tvRight = null;
        target.etClassName = null;
        target.ivQupu1 = null;
        target.ivQupu2 = null;
        target.ivQupu3 = null;
        target.tvShifanMore = null;
        target.ivShifan1 = null;
        target.ivShifan2 = null;
        target.rlShifanVideo2 = null;
        target.ivShifan3 = null;
        target.rlShifanVideo3 = null;
        target.rlShifan = null;
        target.tvZhishiMore = null;
        target.ivZhishi1 = null;
        target.ivZhishi2 = null;
        target.rlZhishiVideo2 = null;
        target.ivZhishi3 = null;
        target.rlZhishiVideo3 = null;
        target.rlZhishi = null;
        target.tvWentMore = null;
        target.ivWent1 = null;
        target.tvWent1 = null;
        target.ivWent2 = null;
        target.rlWentVideo2 = null;
        target.tvWent2 = null;
        target.ivWent3 = null;
        target.rlWentVideo3 = null;
        target.tvWent3 = null;
        target.rlWenti = null;
        target.llStuFlower = null;
        target.rlQupu = null;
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
        target.rlZuoye = null;
        target.btnWendang = null;
        target.ivWendang1 = null;
        target.ivWendang2 = null;
        target.ivWendang3 = null;
        target.btnMoreWendang = null;
        target.rlWendang = null;
        target.tvWendang1 = null;
        target.tvWendang2 = null;
        target.tvWendang3 = null;
        target.ivWendangDelete1 = null;
        target.ivWendangDelete2 = null;
        target.ivWendangDelete3 = null;

        // Each anonymous listener captures the target. Setting the listener to null breaks the
        // path from the view tree back to the activity. Each field here was assigned before any
        // listener was set, and the constructor either assigns all of them or throws, so none is
        // null in this step.
        view2131232705.setOnClickListener(null);
        view2131232705 = null;
        view2131231522.setOnClickListener(null);
        view2131231522 = null;
        view2131231523.setOnClickListener(null);
        view2131231523 = null;
        view2131231524.setOnClickListener(null);
        view2131231524 = null;
        view2131232719.setOnClickListener(null);
        view2131232719 = null;
        view2131231537.setOnClickListener(null);
        view2131231537 = null;
        view2131231538.setOnClickListener(null);
        view2131231538 = null;
        view2131231539.setOnClickListener(null);
        view2131231539 = null;
        view2131232800.setOnClickListener(null);
        view2131232800 = null;
        view2131231594.setOnClickListener(null);
        view2131231594 = null;
        view2131231595.setOnClickListener(null);
        view2131231595 = null;
        view2131231596.setOnClickListener(null);
        view2131231596 = null;
        view2131232793.setOnClickListener(null);
        view2131232793 = null;
        view2131231585.setOnClickListener(null);
        view2131231585 = null;
        view2131231586.setOnClickListener(null);
        view2131231586 = null;
        view2131231587.setOnClickListener(null);
        view2131231587 = null;
        view2131230938.setOnClickListener(null);
        view2131230938 = null;
        view2131231540.setOnClickListener(null);
        view2131231540 = null;
        view2131231541.setOnClickListener(null);
        view2131231541 = null;
        view2131231542.setOnClickListener(null);
        view2131231542 = null;
        view2131231597.setOnClickListener(null);
        view2131231597 = null;
        view2131231598.setOnClickListener(null);
        view2131231598 = null;
        view2131231599.setOnClickListener(null);
        view2131231599 = null;
        view2131231588.setOnClickListener(null);
        view2131231588 = null;
        view2131231589.setOnClickListener(null);
        view2131231589 = null;
        view2131231590.setOnClickListener(null);
        view2131231590 = null;
        view2131230972.setOnClickListener(null);
        view2131230972 = null;
        view2131231579.setOnClickListener(null);
        view2131231579 = null;
        view2131231580.setOnClickListener(null);
        view2131231580 = null;
        view2131231581.setOnClickListener(null);
        view2131231581 = null;
        view2131230939.setOnClickListener(null);
        view2131230939 = null;
        view2131231582.setOnClickListener(null);
        view2131231582 = null;
        view2131231583.setOnClickListener(null);
        view2131231583 = null;
        view2131231584.setOnClickListener(null);
        view2131231584 = null;
        // The views with no target field, starting with ll_back here, are cleared the same way.
        // These fields are their only references, so they must not be skipped.
        view2131231674.setOnClickListener(null);
        view2131231674 = null;
        view2131230946.setOnClickListener(null);
        view2131230946 = null;
        view2131230971.setOnClickListener(null);
        view2131230971 = null;
        view2131231600.setOnClickListener(null);
        view2131231600 = null;
        view2131231601.setOnClickListener(null);
        view2131231601 = null;
        view2131231602.setOnClickListener(null);
        view2131231602 = null;
        view2131232805.setOnClickListener(null);
        view2131232805 = null;

        // Cleared last so the null check at the top rejects a repeated unbind, and so this binder
        // no longer holds the activity.
        this.target = null;
    }
}
