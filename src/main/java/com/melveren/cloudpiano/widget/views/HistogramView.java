package com.melveren.cloudpiano.widget.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * 一周练琴柱状图：每天一根柱子，顶部星期、日期，柱子里按完成比例填色，底部是时长。
 * 点击某天选中它并回调；setLimiteCheckPosition 之后的天不能选。
 */
public class HistogramView extends View {

    /**
     * 一天的数据
     */
    public static class HistogramEntity {
        // 顶部文字（星期）
        public String week;
        // 日期文字
        public String date;
        // 底部文字（时长）
        public String bottom;
        // 目标时长（分钟），0 表示当天没有数据
        public float count;
        // 柱子高度占图表高度的比例，0 时按 count 与一周最大值的比例
        public float ratio;
        // 当天的时间戳
        public long dates;
        // 完成比例 0~1
        public float finishRatio;
        // 当天是否有练琴任务
        public boolean hastask = true;

        public HistogramEntity(String week, String date, String bottom, float count, float ratio, long dates, float finishRatio) {
            this.week = week;
            this.date = date;
            this.bottom = bottom;
            this.count = count;
            this.ratio = ratio;
            this.dates = dates;
            this.finishRatio = finishRatio;
        }
    }

    /**
     * 选中某一天
     */
    public interface OnSelectListener {
        void onSelected(int index);
    }

    private static final float MAX_BAR_RATIO = 0.8f;

    private HistogramEntity[] mData;
    private OnSelectListener mSelectListener;
    private int mSelected = 0;
    // 可选的最后一天，-1 表示不限
    private int mLimitPosition = -1;

    private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mBarPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mRect = new RectF();
    private final float mDensity;

    private int mTextColor = 0xff999999;
    private int mSelectedTextColor = 0xff6374f3;
    private int mBarBgColor = 0xffe3e3e6;
    private int mBarFinishColor = 0xff6374f3;
    private int mSelectedBgColor = 0x196374f3;

    public HistogramView(Context context) {
        this(context, null);
    }

    public HistogramView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HistogramView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mDensity = getResources().getDisplayMetrics().density;
        mTextPaint.setTextAlign(Paint.Align.CENTER);
        mTextPaint.setTextSize(12 * getResources().getDisplayMetrics().scaledDensity);
    }

    public void setData(HistogramEntity[] data) {
        mData = data;
        invalidate();
    }

    public void setSelectListener(OnSelectListener listener) {
        mSelectListener = listener;
    }

    /**
     * 只能选到 position 这一天（含）为止
     */
    public void setLimiteCheckPosition(int position) {
        mLimitPosition = position;
        if (mLimitPosition >= 0 && mSelected > mLimitPosition) {
            mSelected = mLimitPosition;
        }
        invalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mData == null || mData.length == 0) {
            return super.onTouchEvent(event);
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                return true;
            case MotionEvent.ACTION_UP:
                float slot = (float) getWidth() / mData.length;
                int index = (int) (event.getX() / slot);
                if (index < 0 || index >= mData.length) {
                    return true;
                }
                if (mLimitPosition >= 0 && index > mLimitPosition) {
                    return true;
                }
                mSelected = index;
                invalidate();
                if (mSelectListener != null) {
                    mSelectListener.onSelected(index);
                }
                return true;
        }
        return super.onTouchEvent(event);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mData == null || mData.length == 0) {
            return;
        }
        float slot = (float) getWidth() / mData.length;
        float lineHeight = mTextPaint.getFontSpacing();
        float padding = 4 * mDensity;
        // 顶部两行文字，底部一行文字，中间是柱子
        float chartTop = padding + lineHeight * 2 + padding;
        float chartBottom = getHeight() - padding - lineHeight - padding;
        float chartHeight = chartBottom - chartTop;
        float barWidth = Math.min(slot * 0.4f, 24 * mDensity);

        float maxCount = 0;
        for (HistogramEntity entity : mData) {
            if (entity != null && entity.count > maxCount) {
                maxCount = entity.count;
            }
        }

        for (int i = 0; i < mData.length; i++) {
            HistogramEntity entity = mData[i];
            float cx = slot * i + slot / 2f;
            if (i == mSelected) {
                mBarPaint.setColor(mSelectedBgColor);
                mRect.set(slot * i + 2 * mDensity, 0, slot * (i + 1) - 2 * mDensity, getHeight());
                canvas.drawRoundRect(mRect, 6 * mDensity, 6 * mDensity, mBarPaint);
            }
            if (entity == null) {
                continue;
            }
            mTextPaint.setColor(i == mSelected ? mSelectedTextColor : mTextColor);
            if (!TextUtils.isEmpty(entity.week)) {
                canvas.drawText(entity.week, cx, padding + lineHeight - mTextPaint.descent(), mTextPaint);
            }
            if (!TextUtils.isEmpty(entity.date)) {
                canvas.drawText(entity.date, cx, padding + lineHeight * 2 - mTextPaint.descent(), mTextPaint);
            }
            if (!TextUtils.isEmpty(entity.bottom)) {
                canvas.drawText(entity.bottom, cx, getHeight() - padding - mTextPaint.descent(), mTextPaint);
            }

            float barRatio = entity.ratio;
            if (barRatio <= 0 && entity.count > 0 && maxCount > 0) {
                barRatio = entity.count / maxCount * MAX_BAR_RATIO;
            }
            if (barRatio <= 0 || chartHeight <= 0) {
                continue;
            }
            barRatio = Math.min(barRatio, 1f);
            float barTop = chartBottom - chartHeight * barRatio;
            float radius = barWidth / 2f;
            mBarPaint.setColor(mBarBgColor);
            mRect.set(cx - barWidth / 2f, barTop, cx + barWidth / 2f, chartBottom);
            canvas.drawRoundRect(mRect, radius, radius, mBarPaint);

            // 完成部分从底部往上填
            float finish = entity.finishRatio;
            if (Float.isNaN(finish) || finish <= 0) {
                continue;
            }
            finish = Math.min(finish, 1f);
            mBarPaint.setColor(mBarFinishColor);
            mRect.set(cx - barWidth / 2f, chartBottom - (chartBottom - barTop) * finish, cx + barWidth / 2f, chartBottom);
            canvas.drawRoundRect(mRect, radius, radius, mBarPaint);
        }
    }
}
