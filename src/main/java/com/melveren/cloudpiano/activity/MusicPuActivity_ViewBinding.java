/*
 * Connects the four views of MusicPuActivity's layout to that activity's fields and later clears
 * them again. The constructor looks up each view by id inside the source view and casts it to the
 * field's type. unbind nulls the same fields and the stored target, so a second unbind call
 * throws.
 */
package com.melveren.cloudpiano.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.shizhefei.view.largeimage.LargeImageView;
import com.melveren.cloudpiano.R;

public class MusicPuActivity_ViewBinding<T extends MusicPuActivity> implements Unbinder {
    /**
     * Held only so unbind can reach the activity's fields; null once unbind has run.
     */
    protected T target;

    @UiThread
    public MusicPuActivity_ViewBinding(T target, View source) {
        this.target = target;

        // The quoted text names the field in the error Butterknife raises when the id is missing
        // from source or the view has another type.
        target.ivQupu = Utils.findRequiredViewAsType(source, R.id.iv_qupu, "field 'ivQupu'", LargeImageView.class);
        target.ivNodata = Utils.findRequiredViewAsType(source, R.id.iv_nodata, "field 'ivNodata'", ImageView.class);
        target.tvNomsg = Utils.findRequiredViewAsType(source, R.id.tv_nomsg, "field 'tvNomsg'", TextView.class);
        target.rlNomsg = Utils.findRequiredViewAsType(source, R.id.rl_nomsg, "field 'rlNomsg'", RelativeLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // A second unbind, or one made after the target was already cleared, fails here before any
        // field is touched.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.ivQupu = null;
        target.ivNodata = null;
        target.tvNomsg = null;
        target.rlNomsg = null;

        this.target = null;
    }
}
