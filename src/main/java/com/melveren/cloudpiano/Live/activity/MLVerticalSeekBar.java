/*
 * Turns a SeekBar vertical by swapping width and height in measuring and sizing and by rotating
 * the canvas before drawing. Touches are handled by onTouchEvent, which maps the touch Y position
 * to progress and reports it to the listener stored here.
 */
package com.melveren.cloudpiano.Live.activity;

import android.content.Context;
import android.graphics.Canvas;
import android.support.v7.widget.AppCompatSeekBar;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class MLVerticalSeekBar extends AppCompatSeekBar {
    /**
     * Kept here instead of passed to super, so only onTouchEvent notifies it, always with fromUser
     * true; setProgress from code does not.
     */
    private OnSeekBarChangeListener mOnSeekBarChangeListener;

    @Override
    public void setOnSeekBarChangeListener(OnSeekBarChangeListener mOnSeekBarChangeListener) {
        this.mOnSeekBarChangeListener = mOnSeekBarChangeListener;
    }

    public MLVerticalSeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public MLVerticalSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MLVerticalSeekBar(Context context) {
        super(context);
    }

    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // Swapped arguments lay the horizontal track out along the view's height.
        super.onSizeChanged(h, w, oldh, oldw);
    }

    protected synchronized void onDraw(Canvas c) {
        // The -90° rotation plus the -height shift bring the drawing back into view, with the
        // minimum at the bottom.
        c.rotate(-90);
        c.translate(-getHeight(), 0);

        super.onDraw(c);
    }

    protected synchronized void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(heightMeasureSpec, widthMeasureSpec);
        // Measured dimensions are swapped, and 100 px is added to the measured height.
        setMeasuredDimension(getMeasuredHeight(), getMeasuredWidth() + 100);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_MOVE:
                // Top maps to max and bottom to 0. With max 127, height 254 and y 127: 127*127/254
                // = 63.5, truncated to 63, so progress is 64. The result is then clamped to 0..127
                // regardless of max.
                int progress = getMax() - (int) (getMax() * event.getY() / getHeight());
                if (progress <= 0) {
                    progress = 0;
                } else if (progress >= 127) {
                    progress = 127;
                }
                setProgress(progress);
                if (mOnSeekBarChangeListener != null) {
                    mOnSeekBarChangeListener.onProgressChanged(this, progress, true);
                }

                // Re-running onSizeChanged with the current size makes the thumb redraw at the new
                // progress.
                onSizeChanged(getWidth(), getHeight(), 0, 0);
                break;
            default:
                break;
        }
        return true;
    }

    public synchronized void setProgress(int progress) {
        super.setProgress(progress);
        // Same refresh after progress set from code, without notifying the listener.
        onSizeChanged(getWidth(), getHeight(), 0, 0);
    }
}
