/*
 * Draws a semicircular gauge. The view measures itself as a square sized from the screen width,
 * and onSizeChanged builds three nested bounding rectangles. onDraw rotates the canvas 135° about
 * the centre, strokes a background track, fills two half-discs and strokes the progress arc, then
 * draws the label unrotated. setProgress turns a raw value into a step count scaled against
 * mProgressMax, and that count sets the sweep of the foreground arc. Attributes are read in the
 * constructor before the paints are created, so the paints pick up any styled colours.
 */
package com.melveren.cloudpiano.view;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import com.melveren.cloudpiano.R;

/**
 * 圆弧进度条
 */
public class ArcProgressBar2 extends View {

    // 圆弧宽度
    private float mArcWidth = 12;
    // 底部圆弧颜色
    private int mArcBgColor = 0xffe3e3e6;
    /**
     * Fill colour for the middle half-disc; no XML attribute sets it.
     */
    private int mArcBgColor2 = 0xfff5f5f7;
    // 圆弧渐变色
    private int mArcForeEndColor = 0xff94a7f7;
    private int mArcForeStartColor = 0xff94a7f7;

    // 圆弧中心X坐标
    private int mArcCenterX;
    // 进度条距离左右两边的距离
    private int mPdDistance = 50;
    // 圆弧左上角和右下角坐标
    private RectF mArcRect;
    /**
     * Bounds for the middle and inner filled half-discs, inset 35px and 80px from the view edges.
     */
    private RectF mArcRect2;
    private RectF mArcRect3;

    // 底部圆弧画笔
    private Paint mArcBgPaint;
    private Paint mArcBgPaint2;

    private Paint mArcBgPaint3;
    // 前面进度圆弧画笔
    private Paint mArcForePaint;
    // 进度值画笔
    private Paint mProgressPaint;
    // 进度值的大小
    private int mProgress;
    // 进度条数目
    private int mDottedLineCount = 100;
    // 屏幕宽度
    private int mScressWidth;
    // 进度条的高度
    private int mDottedLineHeight = 6;
    // 进度条的宽度
    private int mDottedLineWidth = 40;
    // 该View设置的最大进度值
    private int mProgressMax = 180;
    // 实际进度的大小
    private int mRealProgress;
    // 显示实际进度值的字号大小
    private int mProgressTextSize = 16;
    // 显示进度文字的颜色
    private int mProgressTextRunColor = 0xff545454;
    // 进度描述信息
    private String mProgressDesc;

    /**
     * Pixel offset added to the label baseline; drawRunText also subtracts 50, so the default 34
     * lifts the text 16px above the vertical centre.
     */
    private int mRunningTextmarginTop = 34;

    public int getRunningTextmarginTop() {
        return mRunningTextmarginTop;
    }

    public void setRunningTextmarginTop(int mRunningTextmarginTop) {
        this.mRunningTextmarginTop = mRunningTextmarginTop;
    }

    public ArcProgressBar2(Context context) {
        this(context, null);
    }

    public ArcProgressBar2(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ArcProgressBar2(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // 得到自定义的属性值
        intiAttributes(context, attrs);
        // 初始化画笔
        initView();
    }

    /**
     * 得到自定义的属性值
     */
    private void intiAttributes(Context context, AttributeSet attrs) {

        // Each absent attribute falls back to the current field value passed as the default;
        // progress_desc has no default and stays null when absent.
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
        mProgressDesc = a.getString(R.styleable.ArcProgressBar_progress_desc);
        mProgressTextRunColor = a.getColor(R.styleable.ArcProgressBar_progress_text_run_color, mProgressTextRunColor);

        // Returns the TypedArray to the framework pool, so it must come after every read.
        a.recycle();
    }

    /**
     * 初始化画笔
     */
    private void initView() {
        // 得到屏幕宽度
        mScressWidth = getContext().getResources().getDisplayMetrics().widthPixels;
        // Replaces any pd_distance value read from attributes; on a 1080px-wide screen this gives
        // 1080 / 3.3 = 327.
        mPdDistance = (int) (mScressWidth / 3.3);
        // 底部圆弧画笔
        mArcBgPaint = new Paint();
        mArcBgPaint.setAntiAlias(true);
        mArcBgPaint.setStyle(Paint.Style.STROKE);
        mArcBgPaint.setStrokeWidth(mArcWidth);
        mArcBgPaint.setColor(mArcBgColor);
        mArcBgPaint.setStrokeCap(Paint.Cap.ROUND);

        mArcBgPaint2 = new Paint();
        mArcBgPaint2.setAntiAlias(true);
        // With FILL style and useCenter false, drawArc fills the region between the arc and its
        // chord, a half-disc for a 180° sweep; stroke width and cap do not affect fills.
        mArcBgPaint2.setStyle(Paint.Style.FILL);
        mArcBgPaint2.setStrokeWidth(mArcWidth);
        mArcBgPaint2.setColor(mArcBgColor2);
        mArcBgPaint2.setStrokeCap(Paint.Cap.ROUND);

        mArcBgPaint3 = new Paint();
        mArcBgPaint3.setAntiAlias(true);
        mArcBgPaint3.setStyle(Paint.Style.FILL);
        mArcBgPaint3.setStrokeWidth(mArcWidth);
        mArcBgPaint3.setColor(Color.WHITE);
        mArcBgPaint3.setStrokeCap(Paint.Cap.ROUND);

        // 前面进度圆弧画笔
        mArcForePaint = new Paint();
        mArcForePaint.setAntiAlias(true);
        mArcForePaint.setStyle(Paint.Style.STROKE);
        mArcForePaint.setStrokeWidth(mArcWidth);
        mArcForePaint.setColor(mArcForeStartColor);
        mArcForePaint.setStrokeCap(Paint.Cap.ROUND);

        // 进度画笔
        mProgressPaint = new Paint();
        mProgressPaint.setAntiAlias(true);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Ignores the parent's measure specs; with a 1080px screen and a 327px margin the view is
        // 1080 - 654 = 426px on each side.
        int size = mScressWidth - mPdDistance * 2;
        setMeasuredDimension(size, size);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        // 中心坐标
        mArcCenterX = (int) (w / 2.f);
        // 圆弧
        mArcRect = new RectF();
        mArcRect.top = 0;
        mArcRect.left = 0;
        mArcRect.right = w;
        mArcRect.bottom = h;
        // 设置外接矩形
        mArcRect.inset(mArcWidth / 2.f, mArcWidth / 2.f);

        mArcRect2 = new RectF();
        mArcRect2.top = 0;
        mArcRect2.left = 0;
        mArcRect2.right = w;
        mArcRect2.bottom = h;
        // 设置外接矩形
        mArcRect2.inset(35f, 35f);

        mArcRect3 = new RectF();
        mArcRect3.top = 0;
        mArcRect3.left = 0;
        mArcRect3.right = w;
        mArcRect3.bottom = h;
        // 设置外接矩形
        mArcRect3.inset(80f, 80f);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        mProgressPaint.setColor(getResources().getColor(R.color.light));
        mProgressPaint.setTextSize(dp2px(getResources(), 12));

        canvas.save();
        // 圆弧旋转角度
        canvas.rotate(135, mArcCenterX, mArcCenterX);
        // 绘制整个的圆弧轨迹
        canvas.drawArc(mArcRect, 45, 180, false, mArcBgPaint);
        // 绘制整个的圆弧轨迹
        canvas.drawArc(mArcRect2, 45, 180, false, mArcBgPaint2);

        // Drawn after the grey half-disc, so this white one covers its centre and leaves a grey
        // band between the 35px and 80px insets.
        canvas.drawArc(mArcRect3, 45, 180, false, mArcBgPaint3);

        // 绘制每条进度线
        drawRunFullLineArc(canvas);
        // Restored before the label is drawn so the text is not rotated.
        canvas.restore();
        // 绘制进度值
        drawRunText(canvas);

    }

    /**
     * 绘制进度值
     *
     * @param canvas
     */
    private void drawRunText(Canvas canvas) {
        // The label defaults to the integer progress with a degree sign; any non-empty description
        // replaces it, and restart clears it to "" so the number shows again.
        String realProgressStr = mRealProgress + "°";
        if (!TextUtils.isEmpty(mProgressDesc)) {
            realProgressStr = mProgressDesc;
        }
        // set progress text size
        mProgressPaint.setTextSize(dp2px(getResources(), mProgressTextSize));
        mProgressPaint.setColor(mProgressTextRunColor);
        // 计算文字所占矩形区域的大小
        float progressTextWidth = mProgressPaint.measureText(realProgressStr);
        // x centres the text horizontally; subtracting half of descent + ascent centres it
        // vertically on mArcCenterX before the margin offset is applied.
        canvas.drawText(realProgressStr, mArcCenterX - progressTextWidth / 2,
                mArcCenterX - (mProgressPaint.descent() + mProgressPaint.ascent()) / 2 + getRunningTextmarginTop() - 50,
                mProgressPaint);
    }

    /**
     * 重置进度
     */
    public void restart() {
        mRealProgress = 0;
        mProgressDesc = "";
        // restart redraws with invalidate and so belongs on the UI thread, while setProgress and
        // setProgressDesc use postInvalidate and can be called from other threads.
        invalidate();
    }

    public void setProgressDesc(String progressDesc) {
        this.mProgressDesc = progressDesc;
        postInvalidate();
    }

    /**
     * 更新整条进度
     *
     * @param progress
     */
    public void setProgress(float progress) {

        this.mRealProgress = (int) progress;
        // Integer arithmetic with the multiply first: the default 100 lines give 75 steps over
        // mProgressMax 180, so progress 90 yields 90 * 75 / 180 = 37 (37.5 truncated). Nothing
        // clamps the result, so 240 yields 100 steps and a 240° sweep.
        this.mProgress = this.mRealProgress * (mDottedLineCount * 3 / 4) / mProgressMax;

        postInvalidate();
    }

    /**
     * 绘制每条进度线
     *
     * @param canvas
     */
    private void drawRunFullLineArc(Canvas canvas) {
        for (int i = 0; i < mProgress; i++) {
            // The sweep reaches 180° when mProgress equals count*3/4. For example, with the
            // default count of 100, 37 steps give 37*180/75 = 88°.
            canvas.drawArc(mArcRect, 45, mProgress * 180 / (mDottedLineCount * 3 / 4), false, mArcForePaint);
        }
    }

    /**
     * Multiplies by display density and adds 0.5 without truncating, so 16dp at density 3 gives
     * 48.5.
     */
    private float dp2px(Resources resources, float dp) {
        final float scale = resources.getDisplayMetrics().density;
        return dp * scale + 0.5f;
    }
}
