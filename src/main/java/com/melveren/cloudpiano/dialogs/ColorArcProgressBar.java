/*
 * Draws a round record button: a faint full ring, a gradient arc whose sweep is current over max,
 * and a red mark in the centre. Callers push values with setMaxValues and setCurrentValues, each
 * of which redraws; onSizeChanged sizes the ring and builds the gradient before onDraw uses them.
 */
package com.melveren.cloudpiano.dialogs;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.SweepGradient;
import android.util.AttributeSet;
import android.view.View;

/**
 * 录制按钮：中间红色圆点，外圈彩色圆弧显示已录制时长占最长时长的比例
 */
public class ColorArcProgressBar extends View {

    private final Paint mBgArcPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mProgressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mCenterPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mArcRect = new RectF();
    /**
     * Stroke width of 4dp in pixels, for example 12px at density 3.
     */
    private final float mArcWidth;
    /**
     * The last colour repeats the first, so the sweep has no seam where 360 degrees meets 0.
     */
    private final int[] mColors = new int[]{0xff94a7f7, 0xff6374f3, 0xffff5a5a, 0xff94a7f7};

    private float mMaxValues = 60;
    private float mCurrentValues = 0;

    public ColorArcProgressBar(Context context) {
        this(context, null);
    }

    public ColorArcProgressBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ColorArcProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mArcWidth = 4 * getResources().getDisplayMetrics().density;
        mBgArcPaint.setStyle(Paint.Style.STROKE);
        mBgArcPaint.setStrokeWidth(mArcWidth);
        mBgArcPaint.setColor(0x66ffffff);
        mProgressPaint.setStyle(Paint.Style.STROKE);
        mProgressPaint.setStrokeWidth(mArcWidth);
        mProgressPaint.setStrokeCap(Paint.Cap.ROUND);
        mCenterPaint.setStyle(Paint.Style.FILL);
        mCenterPaint.setColor(Color.RED);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        float size = Math.min(w, h);
        // Centres a square on the shorter side, inset by half the stroke so the stroke stays
        // inside; a 200x160 view with a 12px stroke gives left 26, top 6 and a 148px square.
        float left = (w - size) / 2f + mArcWidth / 2f;
        float top = (h - size) / 2f + mArcWidth / 2f;
        mArcRect.set(left, top, left + size - mArcWidth, top + size - mArcWidth);
        // Rebuilt on each size change because it depends on the centre; the canvas rotation in
        // onDraw turns the gradient along with the arc.
        mProgressPaint.setShader(new SweepGradient(w / 2f, h / 2f, mColors, null));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        canvas.drawArc(mArcRect, 0, 360, false, mBgArcPaint);
        // Clamped to 0..1, and 0 when max is not positive; 45 of 60 gives 0.75, a 270-degree arc,
        // while 90 of 60 gives a full ring.
        float ratio = mMaxValues > 0 ? Math.min(1f, Math.max(0f, mCurrentValues / mMaxValues)) : 0;
        if (ratio > 0) {
            canvas.save();
            // 从正上方开始顺时针
            canvas.rotate(-90, cx, cy);
            canvas.drawArc(mArcRect, 0, 360 * ratio, false, mProgressPaint);
            canvas.restore();
        }
        // 录制中画方块，否则画圆点
        float radius = mArcRect.width() / 2f - mArcWidth * 2;
        // The square shows only while the ratio is strictly between 0 and 1; at 0 and at a full
        // ring the circle is drawn.
        if (ratio > 0 && ratio < 1) {
            // With radius 50 the square is 60px wide with corners rounded at 7.5px.
            float half = radius * 0.6f;
            canvas.drawRoundRect(new RectF(cx - half, cy - half, cx + half, cy + half), half / 4, half / 4, mCenterPaint);
        } else {
            canvas.drawCircle(cx, cy, radius, mCenterPaint);
        }
    }

    /**
     * 最长录制时长
     */
    public void setMaxValues(float maxValues) {
        // A max of 0 or less makes the ratio 0, so no arc is drawn.
        this.mMaxValues = maxValues;
        invalidate();
    }

    /**
     * 已录制时长
     */
    public void setCurrentValues(float currentValues) {
        this.mCurrentValues = currentValues;
        invalidate();
    }
}
