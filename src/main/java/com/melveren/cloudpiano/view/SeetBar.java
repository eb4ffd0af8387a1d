/*
 * Draws a horizontal slider: a number label above a draggable bitmap that sits on a three-layer
 * track, with the value mapped linearly from mProgressMin..ProgressMax onto mWidth pixels. The
 * constructor reads colors, stroke size, range and the required drag icon from XML attributes and
 * builds the paints. onMeasure fixes the track width, and onDraw turns mProgress into the thumb
 * position dx. onTouchEvent uses dx to decide whether a press hit the thumb, and turns drag
 * positions back into mProgress.
 */
package com.melveren.cloudpiano.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import com.melveren.cloudpiano.R;

/*
* 自定义SeetBar
* */

public class SeetBar extends View {
    /*
    * 底色
    * */
    private int mBanckColor = Color.parseColor("#584F60");
    /*
     * 第二进度条颜色
     * */
    private int mSecendColor = Color.WHITE;
    /*
     * 进度条颜色
     * */
    private int mProgressColor = Color.parseColor("#FFED78");
    /*
     * 进度条尺寸
     * */
    private int mProgressSize = 5;
    /*
     * 进度条最大值
     * */
    private int ProgressMax = 100;
    /*
     * 当前进度
     * */
    private int currentProgress = 0;
    /*
     * 设置的进度
     * */
    private int mProgress = 50;
    /*
     * 设置的进度值最小值
     * */
    private int mProgressMin;
    /*
     * 拖动点图片
     * */
    private Bitmap mDragPointBitmap;
    /*
     *
     * 监听接口
     * */

    public interface SeetBarLisenter {
        /**
         * Called from onDraw with the current value, so it fires on every redraw, not only when
         * the value changes.
         */
        void currenteProgress(int Progress);
    }

    /*
    * 底色画笔
    * */
    private Paint mBanckpaint;
    /*
     * 第二进度条画笔
     * */
    private Paint mSecendpaint;
    /*
     * 当前进度条画笔
     * */
    private Paint mProgresspaint;
    /*
     * 设置的监听
     * */
    private SeetBarLisenter mSeetBarLisenter;
    /*
     * 文字绘制的画笔
     * */
    private Paint mTextPaint;
    /*
     * 控件的宽度
     * */
    private int mWidth;
    /*
     * 控件的高度
     * */
    private int mHeight;
    /*
     * 手势坐标
     * */
    private float downX, downY, moveX;
    /*
     * 拖拽图片的宽度
     * */
    private int mmDragPointBitmapWidth;
    /*
     * 移动光标X位置
     * */
    private int dx;

    public SeetBar(Context context) {
        this(context, null);
    }

    public SeetBar(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Style attributes are read by index into R.styleable.SeetBar; the fixed height is settled
     * here from the icon bitmap.
     */
    public SeetBar(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.SeetBar);
        mBanckColor = typedArray.getColor(4, mBanckColor);
        mSecendColor = typedArray.getColor(6, mSecendColor);
        mProgressColor = typedArray.getColor(5, mProgressColor);
        mProgressSize = typedArray.getDimensionPixelSize(3, mProgressSize);
        // Range defaults to 0..100 when the attributes are absent.
        mProgressMin=typedArray.getInt(2,0);
        ProgressMax = typedArray.getInt(1, 100);
        // A resource id of 0 means no drag icon was set; the view refuses to build without one,
        // since its height, hit area and thumb all depend on the bitmap.
        int dragPointBitmap = typedArray.getResourceId(0, 0);
        if (dragPointBitmap == 0) {
            throw new IllegalAccessError("大哥请请设置拖动图标");
        }
        mDragPointBitmap = BitmapFactory.decodeResource(context.getResources(), dragPointBitmap);
        //  View的高度为拖动图片的高度 + 20dp
        mHeight = (int) (mDragPointBitmap.getHeight()+dp2px(20));
        mmDragPointBitmapWidth = mDragPointBitmap.getWidth();
        typedArray.recycle();
        initPaint();
    }

    /**
     * Paints must exist before the first onDraw; the secondary and progress strokes are 2 units
     * thinner than the background so it shows as a border around them.
     */
    private void initPaint() {
        mBanckpaint = getPaint(mBanckColor, dp2px(mProgressSize));
        mSecendpaint = getPaint(mSecendColor, dp2px(mProgressSize-2));
        mProgresspaint = getPaint(mProgressColor, dp2px(mProgressSize-2));
        initTextPiat();
    }

    private void initTextPiat() {
        mTextPaint = new Paint();
        mTextPaint.setAntiAlias(true);
        mTextPaint.setDither(true);
        mTextPaint.setTextSize(dp2px(12));
        mTextPaint.setColor(Color.parseColor("#000000"));
    }

    /**
     * Round caps make each line end in a half-circle of the stroke width.
     */
    private Paint getPaint(int color, float width) {
        Paint paint = new Paint();
        paint.setColor(color);
        paint.setDither(true);
        paint.setAntiAlias(true);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeWidth(width);
        return paint;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // mWidth is the span the value maps onto: the offered width minus one icon width, so half
        // an icon of room is left at each end for the thumb.
        mWidth = MeasureSpec.getSize(widthMeasureSpec) - mmDragPointBitmapWidth;
        // 宽度加上拖拽图片的宽度
        setMeasuredDimension(mWidth+mmDragPointBitmapWidth, mHeight);

    }

    /**
     * Converts dp to pixels with the screen density, e.g. 20dp at density 2 gives 40.0.
     */
    private float dp2px(int dp) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mSeetBarLisenter != null) {
            mSeetBarLisenter.currenteProgress(
                    mProgress
            );
        }
        // 初始化进度条文字
        Rect bounds = new Rect();
        // Measures the value text so it can be centered horizontally on the thumb; integer halving
        // drops a pixel on odd widths.
        mTextPaint.getTextBounds(mProgress + "", 0, (mProgress + "").length(), bounds);
        int height = bounds.bottom;
        // 1. 文字
        int textWidth = bounds.width() / 2;
        // 文字居中
        Paint.FontMetrics fontMetrics = mTextPaint.getFontMetrics();
        // Baseline is half the font height plus the descent. Next, dx maps the value onto the
        // track with multiplication before the integer division, e.g. value 50, range 0..100,
        // mWidth 400, icon 40: 50*400/100 + 20 = 220. The label is then drawn at dx minus half its
        // width, centered on the thumb.
        int baseline = (int) ((fontMetrics.bottom - fontMetrics.top) / 2 + fontMetrics.bottom);


        // 1. 进度坐标
        dx = (mProgress - mProgressMin) * mWidth/ (ProgressMax - mProgressMin) + mmDragPointBitmapWidth/2;

        // 2. 绘制文字
        canvas.drawText(mProgress + "", dx+mmDragPointBitmapWidth/2-mmDragPointBitmapWidth/2-textWidth, baseline, mTextPaint);

        // 3. 绘制刻度线尺寸去掉3dp
        int lineY = (int) (baseline + mDragPointBitmap.getHeight()/2 + dp2px(3));

        // The track lies half an icon height plus 3dp below the baseline, through the middle of
        // the icon, which is drawn from baseline + 3dp. The background runs to the full width
        // minus 8dp, the secondary layer 1dp shorter, and the progress layer only up to dx.
        canvas.drawLine(dp2px(3)+0, lineY, mWidth+mmDragPointBitmapWidth-dp2px(8), lineY, mBanckpaint);
        canvas.drawLine(dp2px(3)+0, lineY, mWidth+mmDragPointBitmapWidth-dp2px(9), lineY, mSecendpaint);
        // 进度条尺寸去掉3dp
        canvas.drawLine(dp2px(3)+0, lineY,
                dx,
                lineY, mProgresspaint);


        // Keeps the thumb inside the view: left edge clamped to 0 at the low end and to width
        // minus icon width at the high end.
        int bitmapLeft = dx - mmDragPointBitmapWidth / 2;
        if (bitmapLeft <= 0) {
            bitmapLeft = 0;
        }
        if (bitmapLeft >= getWidth() - mmDragPointBitmapWidth) {
            bitmapLeft = getWidth() - mmDragPointBitmapWidth;
        }

        canvas.drawBitmap(mDragPointBitmap, bitmapLeft, baseline + dp2px(3), null);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only moves change the value; down and up just redraw.
        switch (event.getAction()) {
            // A press counts only within icon half-width plus 10px of dx; returning false
            // otherwise tells Android not to send this view the rest of the gesture.
            case MotionEvent.ACTION_DOWN://当手指按下的时候
                downX = event.getX();
                downY = event.getY();

                // 判断位置，是否点击了滑块
                if (dx - mmDragPointBitmapWidth / 2 - 10 < downX && downX < dx + mmDragPointBitmapWidth / 2 + 10) {
                    invalidate();//重绘刷新
                } else {
                    return false;
                }
                return true;
            // Drags left of 0 or beyond width minus icon width plus 3px are ignored and keep the
            // old value.
            case MotionEvent.ACTION_MOVE:
                moveX = event.getX();
                if (moveX < 0) {
                    return false;
                } else if (moveX >= getWidth()-mmDragPointBitmapWidth+3) {
                    return false;
                }
                // Inverse of the mapping in onDraw, truncated toward zero, e.g. x = 200, mWidth
                // 400, range 0..100 gives 50.
                mProgress = (int) (mProgressMin+(moveX * ((ProgressMax - mProgressMin) * 1.0 / mWidth)));
                // In the last icon-width strip the value snaps to ProgressMax.
                if (moveX >= getWidth() - mmDragPointBitmapWidth) {
                    mProgress = getProgressMax();
                }
                Log.e("onTouchEvent: ", "当前进度" + mProgress);
                invalidate();
                return true;
            case MotionEvent.ACTION_UP://当手指抬起的时候
                invalidate();
                return true;
        }
        // Any other action still redraws and consumes the event.
        invalidate();
        return true;
    }

    /**
     * Stores the value as given and redraws; range limits are not applied here.
     */
    public void setProgress(int progress) {
        this.mProgress = progress;
        invalidate();
    }

    public int getProgress() {
        return mProgress;
    }

    /**
     * Neither range setter redraws; the new bound is used at the next onDraw or drag.
     */
    public void setProgressMin(int progressMin) {
        mProgressMin = progressMin;
    }

    public int getProgressMin() {
        return mProgressMin;
    }

    public void setProgressMax(int progressMax) {
        ProgressMax = progressMax;
    }

    public int getProgressMax() {
        return ProgressMax;
    }

    public void setSeetBarLisenter(SeetBarLisenter seetBarLisenter) {
        mSeetBarLisenter = seetBarLisenter;
    }
}
