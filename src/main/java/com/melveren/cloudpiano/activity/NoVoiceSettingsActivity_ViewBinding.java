/*
 * Connects a NoVoiceSettingsActivity to its layout. The constructor fills five view fields and
 * adds debounced click listeners to tv_reback and ll_back, which call ontRebackClicked and
 * onViewClicked. unbind nulls the fields, removes both listeners and drops the activity, and it
 * throws if called a second time.
 */
package com.melveren.cloudpiano.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.melveren.cloudpiano.R;
import com.melveren.cloudpiano.widget.MyViewPager;

public class NoVoiceSettingsActivity_ViewBinding<T extends NoVoiceSettingsActivity> implements Unbinder {
    /**
     * Non-null from construction until unbind. A null value marks the binding as cleared.
     */
    protected T target;

    private View view2131232697;
    private View view2131231674;

    @UiThread
    public NoVoiceSettingsActivity_ViewBinding(final T target, View source) {
        this.target = target;

        target.vpCircleWorks = Utils.findRequiredViewAsType(source, R.id.vp_circle_works, "field 'vpCircleWorks'", MyViewPager.class);
        target.rbYinxiao = Utils.findRequiredViewAsType(source, R.id.rb_yinxiao, "field 'rbYinxiao'", RadioButton.class);
        target.rbJiaozheng = Utils.findRequiredViewAsType(source, R.id.rb_jiaozheng, "field 'rbJiaozheng'", RadioButton.class);
        target.radioGroup = Utils.findRequiredViewAsType(source, R.id.radioGroup, "field 'radioGroup'", RadioGroup.class);
        View view;
        // One lookup serves both the tvReback field and the click listener. castView checks that
        // the view really is a TextView before assigning it.
        view = Utils.findRequiredView(source, R.id.tv_reback, "field 'tvReback' and method 'ontRebackClicked'");
        target.tvReback = Utils.castView(view, R.id.tv_reback, "field 'tvReback'", TextView.class);
        // Kept so that unbind can remove this listener later.
        view2131232697 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.ontRebackClicked();
            }
        });
        // ll_back gets only a listener, not an activity field. Its handler finishes the activity.
        view = Utils.findRequiredView(source, R.id.ll_back, "method 'onViewClicked'");
        view2131231674 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // Guards against a second unbind, which would otherwise fail on the nulled view
        // references.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.vpCircleWorks = null;
        target.rbYinxiao = null;
        target.rbJiaozheng = null;
        target.radioGroup = null;
        target.tvReback = null;

        // Each listener captures the activity, so it is removed before its view reference is
        // dropped.
        view2131232697.setOnClickListener(null);
        view2131232697 = null;
        view2131231674.setOnClickListener(null);
        view2131231674 = null;

        this.target = null;
    }
}
