/*
 * Image carousel built in code: a full-size ViewPager whose pages are ImageViews loaded through
 * Universal Image Loader, with a row of dots over its bottom edge. setImagesUrl copies the urls
 * into the list that the pager adapter reads, then rebuilds the pages and dots and restarts the
 * timer. Selecting a page recolours the dots. A runnable on a main-thread Handler turns one page
 * every 3 seconds while there is more than one image; a touch pauses it, and detaching the view
 * removes it.
 */
package com.dratara.mxupdeteandroid;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * 图片轮播：网络图片一页一张，底部圆点指示，多张时每3秒自动翻页，点击回调页码
 */
public class FlyBanner extends FrameLayout {

    /**
     * 点击轮播图
     */
    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    /**
     * Milliseconds between automatic page turns.
     */
    private static final long AUTO_PLAY_DELAY = 3000;

    private final ViewPager mViewPager;
    private final LinearLayout mPointContainer;
    /**
     * Own copy of the urls. The pager adapter and the timer both read it, and only setImagesUrl
     * changes it.
     */
    private final List<String> mImageUrls = new ArrayList<>();
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private OnItemClickListener mOnItemClickListener;
    /**
     * Dot diameter in pixels, 6dp; for example, 18 px at density 3.
     */
    private final int mPointSize;

    private final Runnable mAutoPlayRunnable = new Runnable() {
        @Override
        public void run() {
            if (mImageUrls.size() > 1) {
                // Wraps from the last page to the first: with 3 images, page 2 goes to (2 + 1) % 3
                // = 0. The runnable then reposts itself, so one post keeps the loop going until
                // the image count drops to one or fewer.
                mViewPager.setCurrentItem((mViewPager.getCurrentItem() + 1) % mImageUrls.size(), true);
                mHandler.postDelayed(this, AUTO_PLAY_DELAY);
            }
        }
    };

    public FlyBanner(Context context) {
        this(context, null);
    }

    public FlyBanner(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = context.getResources().getDisplayMetrics().density;
        mPointSize = (int) (6 * density);

        mViewPager = new ViewPager(context);
        addView(mViewPager, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        mViewPager.setAdapter(new BannerAdapter());
        mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                updatePoints(position);
            }
        });

        mPointContainer = new LinearLayout(context);
        mPointContainer.setOrientation(LinearLayout.HORIZONTAL);
        mPointContainer.setGravity(Gravity.CENTER);
        LayoutParams pointParams = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM);
        pointParams.bottomMargin = (int) (8 * density);
        addView(mPointContainer, pointParams);
    }

    /**
     * 设置轮播的图片地址
     */
    public void setImagesUrl(List<String> imagesUrl) {
        // A null argument still clears the list, which empties the banner.
        mImageUrls.clear();
        if (imagesUrl != null) {
            mImageUrls.addAll(imagesUrl);
        }
        // The adapter must learn the new count before the pager moves back to page 0.
        mViewPager.getAdapter().notifyDataSetChanged();
        mViewPager.setCurrentItem(0, false);
        mPointContainer.removeAllViews();
        // A single image gets no dots and, through startAutoPlay, no timer.
        if (mImageUrls.size() > 1) {
            for (int i = 0; i < mImageUrls.size(); i++) {
                View point = new View(getContext());
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(mPointSize, mPointSize);
                // Half a dot on each side leaves a gap of one dot size between neighbouring dots.
                params.leftMargin = mPointSize / 2;
                params.rightMargin = mPointSize / 2;
                mPointContainer.addView(point, params);
            }
            updatePoints(0);
        }
        startAutoPlay();
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

    private void updatePoints(int position) {
        for (int i = 0; i < mPointContainer.getChildCount(); i++) {
            ShapeDrawable dot = new ShapeDrawable(new OvalShape());
            // Selected dot is opaque white and the rest are semi-transparent white; each dot gets
            // a new drawable on every page change.
            dot.getPaint().setColor(i == position ? Color.WHITE : 0x88ffffff);
            mPointContainer.getChildAt(i).setBackgroundDrawable(dot);
        }
    }

    private void startAutoPlay() {
        // Removing first keeps at most one pending post, however often this is called.
        mHandler.removeCallbacks(mAutoPlayRunnable);
        if (mImageUrls.size() > 1) {
            mHandler.postDelayed(mAutoPlayRunnable, AUTO_PLAY_DELAY);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // 手指按住时暂停自动翻页
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            mHandler.removeCallbacks(mAutoPlayRunnable);
        } else if (ev.getAction() == MotionEvent.ACTION_UP || ev.getAction() == MotionEvent.ACTION_CANCEL) {
            // Lifting or cancelling the touch restarts the full 3-second wait.
            startAutoPlay();
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stops the timer so that no post is left pending for a detached view.
        mHandler.removeCallbacks(mAutoPlayRunnable);
    }

    private class BannerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return mImageUrls.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            ImageView imageView = new ImageView(getContext());
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            // The image loads asynchronously, so the page is shown before its picture arrives.
            ImageLoader.getInstance().displayImage(mImageUrls.get(position), imageView);
            imageView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnItemClickListener != null) {
                        // position is the page index captured when this page was built, which is
                        // also the index of its url.
                        mOnItemClickListener.onItemClick(position);
                    }
                }
            });
            container.addView(imageView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            return imageView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public int getItemPosition(Object object) {
            // 图片换了以后重新生成每页
            return POSITION_NONE;
        }
    }
}
