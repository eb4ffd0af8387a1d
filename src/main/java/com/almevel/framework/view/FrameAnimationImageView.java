/*
 * Shows a drawable resource and starts or stops it when it is a frame animation. For any other
 * drawable, or none, startAnimation and stopAnimation do nothing, so the resource has to be set
 * before starting.
 */
package com.almevel.framework.view;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

/**
 * ImageView that plays a frame animation drawable.
 */
public class FrameAnimationImageView extends ImageView {

    public FrameAnimationImageView(Context context) {
        super(context);
    }

    public void setFrameAnimationResouce(int resId) {
        setImageResource(resId);
    }

    public void startAnimation() {
        Drawable d = getDrawable();
        if (d instanceof AnimationDrawable) {
            ((AnimationDrawable) d).start();
        }
    }

    public void stopAnimation() {
        Drawable d = getDrawable();
        if (d instanceof AnimationDrawable) {
            ((AnimationDrawable) d).stop();
        }
    }
}
