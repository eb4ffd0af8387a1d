/*
 * Draws a square ring of tick lines spread over 270 degrees with the gap at the bottom. Ticks up
 * to the progress share are colored along a start-to-end gradient, the rest in the background
 * color, and the progress value or a description is written in the center. Attributes are read
 * once in the constructor, the setters only store a value and call postInvalidate, and onDraw
 * works out all geometry from the current size on every pass.
 */
package com.melveren.cloudpiano.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import com.melveren.cloudpiano.R;

/**
 * 虚线圆弧进度条：270°的圆弧由一圈短线组成，已完成的短线由起始色渐变到结束色，中间显示进度文字
 */
public class ArcProgressBar extends View {

    // 圆弧起始角度与扫过角度（开口朝下）
    private static final float START_ANGLE = 135;
    /**
     * Starting at 135 and sweeping 270 ends at 405, which is 45 degrees; with the canvas y axis
     * pointing down, this runs from lower left over the top to lower right.
     */
    private static final float SWEEP_ANGLE = 270;

    // 圆弧距离控件边缘的距离
    private int mPdDistance = 10;
    // 底部短线颜色
    private int mArcBgColor = 0xffe3e3e6;
    // 进度短线渐变色
    private int mArcForeStartColor = 0xff94a7f7;
    private int mArcForeEndColor = 0xff6374f3;
    // 短线数目
    private int mDottedLineCount = 100;
    // 短线长度
    private int mDottedLineWidth = 40;
    // 短线粗细
    private int mDottedLineHeight = 6;
    // 最大进度值
    private int mProgressMax = 100;
    // 进度文字字号(sp)
    private int mProgressTextSize = 30;
    // 进度文字颜色
    private int mProgressTextRunColor = 0xff545454;
    // 进度描述，不为空时代替进度值显示
    private String mProgressDesc;

    // 实际进度
    private float mRealProgress;

    private Paint mLinePaint;
    private Paint mTextPaint;

    public ArcProgressBar(Context context) {
        this(context, null);
    }

    public ArcProgressBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ArcProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // initAttributes has to run first because initPaint reads the stroke height, text color
        // and text size it sets.
        initAttributes(context, attrs);
        initPaint();
    }

    /**
     * 读取自定义属性
     */
    private void initAttributes(Context context, AttributeSet attrs) {
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ArcProgressBar);
        mPdDistance = a.getInteger(R.styleable.ArcProgressBar_pd_distance, mPdDistance);
        mArcBgColor = a.getColor(R.styleable.ArcProgressBar_arc_bg_color, mArcBgColor);
        mArcForeStartColor = a.getColor(R.styleable.ArcProgressBar_arc_fore_start_color, mArcForeStartColor);
        mArcForeEndColor = a.getColor(R.styleable.ArcProgressBar_arc_fore_end_color, mArcForeEndColor);
        mDottedLineCount = a.getInteger(R.styleable.ArcProgressBar_dotted_line_count, mDottedLineCount);
        mDottedLineWidth = a.getInteger(R.styleable.ArcProgressBar_dotted_line_width, mDottedLineWidth);
        mDottedLineHeight = a.getInteger(R.styleable.ArcProgressBar_dotted_line_height, mDottedLineHeight);
        mProgressMax = a.getInteger(R.styleable.ArcProgressBar_progress_max, mProgressMax);
        mProgressTextSize = a.getInteger(R.styleable.ArcProgressBar_progress_text_size, mProgressTextSize);
        String desc = a.getString(R.styleable.ArcProgressBar_progress_desc);
        if (desc != null) {
            mProgressDesc = desc;
        }
        mProgressTextRunColor = a.getColor(R.styleable.ArcProgressBar_progress_text_run_color, mProgressTextRunColor);
        a.recycle();
        // There must be at least two ticks because onDraw divides the sweep by the count minus
        // one.
        if (mDottedLineCount < 2) {
            mDottedLineCount = 2;
        }
    }

    private void initPaint() {
        mLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mLinePaint.setStyle(Paint.Style.STROKE);
        mLinePaint.setStrokeWidth(mDottedLineHeight);
        mLinePaint.setStrokeCap(Paint.Cap.ROUND);

        mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mTextPaint.setColor(mProgressTextRunColor);
        mTextPaint.setTextAlign(Paint.Align.CENTER);
        // Multiplying by scaledDensity treats the number as sp, e.g. 30 at scaledDensity 3 gives a
        // text size of 90 px.
        mTextPaint.setTextSize(mProgressTextSize * getResources().getDisplayMetrics().scaledDensity);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // 正方形
        int size = Math.min(getMeasuredWidth(), getMeasuredHeight());
        // If one side measured 0, the minimum would make the view vanish, so the larger side is
        // used instead.
        if (size == 0) {
            size = Math.max(getMeasuredWidth(), getMeasuredHeight());
        }
        setMeasuredDimension(size, size);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        // The tick ends sit mPdDistance plus half the stroke inside the half-size, so the round
        // caps stay inside the view; a 400 px view with the defaults gives 200 - 10 - 3 = 187, and
        // an inner radius of 147.
        float outerRadius = Math.min(cx, cy) - mPdDistance - mDottedLineHeight / 2f;
        float innerRadius = outerRadius - mDottedLineWidth;
        // If the ticks are longer than the radius, they are drawn over the outer half of the
        // radius instead.
        if (innerRadius <= 0) {
            innerRadius = outerRadius / 2f;
        }

        // 已完成的短线数
        float ratio = mProgressMax > 0 ? mRealProgress / mProgressMax : 0;
        // Clamping keeps progress outside 0..max from coloring fewer than none or more than all
        // ticks; a max of 0 or less colors none.
        if (ratio < 0) {
            ratio = 0;
        } else if (ratio > 1) {
            ratio = 1;
        }
        // Progress 50 of 100 with 100 ticks gives 50 colored ticks, indices 0 to 49.
        int runCount = Math.round(ratio * mDottedLineCount);

        // Dividing by the count minus one puts the first tick at 135 degrees and the last exactly
        // at 45; with 100 ticks the step is about 2.73 degrees.
        float step = SWEEP_ANGLE / (mDottedLineCount - 1);
        for (int i = 0; i < mDottedLineCount; i++) {
            double angle = Math.toRadians(START_ANGLE + step * i);
            float cos = (float) Math.cos(angle);
            float sin = (float) Math.sin(angle);
            if (i < runCount) {
                // The gradient fraction is the tick's place on the whole arc, not on the filled
                // part, so at 50 percent the last colored tick, 49/99, is only about halfway to
                // the end color.
                mLinePaint.setColor(evaluateColor((float) i / (mDottedLineCount - 1), mArcForeStartColor, mArcForeEndColor));
            } else {
                mLinePaint.setColor(mArcBgColor);
            }
            canvas.drawLine(cx + innerRadius * cos, cy + innerRadius * sin,
                    cx + outerRadius * cos, cy + outerRadius * sin, mLinePaint);
        }

        // 进度文字
        String text = TextUtils.isEmpty(mProgressDesc) ? String.valueOf((int) mRealProgress) : mProgressDesc;
        // ascent is negative, so subtracting half of descent plus ascent moves the baseline down
        // and centers the text's height on cy.
        float baseLine = cy - (mTextPaint.descent() + mTextPaint.ascent()) / 2f;
        // The numeric text is cut to an int, so 49.9 shows as 49.
        canvas.drawText(text, cx, baseLine, mTextPaint);
    }

    /**
     * 两种颜色之间按比例取色
     */
    private int evaluateColor(float fraction, int startColor, int endColor) {
        // Each channel, alpha included, moves linearly with fraction; red from 0x94 (148) toward
        // 0x63 (99) at 0.5 gives 123.5, which the cast makes 123.
        int a = (int) (Color.alpha(startColor) + fraction * (Color.alpha(endColor) - Color.alpha(startColor)));
        int r = (int) (Color.red(startColor) + fraction * (Color.red(endColor) - Color.red(startColor)));
        int g = (int) (Color.green(startColor) + fraction * (Color.green(endColor) - Color.green(startColor)));
        int b = (int) (Color.blue(startColor) + fraction * (Color.blue(endColor) - Color.blue(startColor)));
        return Color.argb(a, r, g, b);
    }

    /**
     * 设置进度描述（如 "1.5h"），可在非UI线程调用
     */
    public void setProgressDesc(String progressDesc) {
        this.mProgressDesc = progressDesc;
        postInvalidate();
    }

    /**
     * 设置进度，可在非UI线程调用
     */
    public void setProgress(float progress) {
        this.mRealProgress = progress;
        // No clamping here: onDraw limits the ring, while the text shows the raw value.
        postInvalidate();
    }
}
