/*
 * Full-size white panel that shows a looping frame animation while content loads. It can swap that
 * animation for an inflated error layout or release the animation when torn down.
 */
package com.almevel.framework.view;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.almevel.framework.R;

public class LoadingView extends FrameLayout{
    private FrameAnimationImageView frameAnimationImageView;
    private Context mContext;

    public LoadingView(Context context) {
        // The constructors chain down to the three-argument form, so init runs exactly once per
        // instance.
        this(context, null);
    }

    public LoadingView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LoadingView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        init();
    }

    private void init(){
        // Starts from an empty container before adding the animation view.
        removeAllViews();
        setBackgroundColor(Color.WHITE);
        frameAnimationImageView = new FrameAnimationImageView(mContext);
        addView(frameAnimationImageView);
        frameAnimationImageView.setFrameAnimationResouce(R.drawable.loading);
        frameAnimationImageView.startAnimation();
    }

    public void erroPage(){
        // The animation view is detached here, but the field still refers to it, so recycle can
        // stop it later.
        removeAllViews();
        View view = LayoutInflater.from(mContext).inflate(R.layout.erro_page, null, false);
        addView(view);
    }

    public void recycle(){
        // Stops the frame animation before dropping the reference and the children.
        frameAnimationImageView.stopAnimation();
        frameAnimationImageView = null;
        removeAllViews();
    }
}
