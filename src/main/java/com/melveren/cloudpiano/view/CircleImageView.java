/*
 * Draws the image as a circle filled the centerCrop way. Every image setter funnels into
 * initBitmap, which turns the current drawable into a bitmap and rebuilds the BitmapShader.
 * onSizeChanged rebuilds the shader again, because its scale and offset depend on the padded
 * content size. onDraw fills one circle with that shader, or falls back to plain ImageView drawing
 * while no bitmap exists.
 */
package com.melveren.cloudpiano.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 圆形图片（头像、唱片封面）：把图片按 centerCrop 铺满后裁成圆形
 */
public class CircleImageView extends ImageView {

    private final Paint mBitmapPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Matrix mShaderMatrix = new Matrix();
    private Bitmap mBitmap;
    // 父类构造时会先设置图片，那时本类的字段还没初始化
    private boolean mReady;

    public CircleImageView(Context context) {
        super(context);
        init();
    }

    public CircleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CircleImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        // Set only after super() returns, so an image set during the superclass constructor is
        // picked up by the initBitmap call below.
        mReady = true;
        initBitmap();
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        initBitmap();
    }

    @Override
    public void setImageResource(int resId) {
        super.setImageResource(resId);
        initBitmap();
    }

    @Override
    public void setImageURI(Uri uri) {
        super.setImageURI(uri);
        initBitmap();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The shader matrix is computed from getWidth and getHeight, which are 0 before the first
        // layout, so it must be recomputed once the real size is known.
        setupShader();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (mBitmap == null) {
            super.onDraw(canvas);
            return;
        }
        float width = getWidth() - getPaddingLeft() - getPaddingRight();
        float height = getHeight() - getPaddingTop() - getPaddingBottom();
        // Radius is half the shorter content side: a 200x100 content area gives a circle of radius
        // 50, centered in that area.
        float radius = Math.min(width, height) / 2f;
        canvas.drawCircle(getPaddingLeft() + width / 2f, getPaddingTop() + height / 2f, radius, mBitmapPaint);
    }

    private void initBitmap() {
        if (!mReady) {
            return;
        }
        mBitmap = getBitmapFromDrawable(getDrawable());
        setupShader();
    }

    private Bitmap getBitmapFromDrawable(Drawable drawable) {
        if (drawable == null) {
            return null;
        }
        if (drawable instanceof BitmapDrawable) {
            return ((BitmapDrawable) drawable).getBitmap();
        }
        try {
            // 颜色等没有固有尺寸的图片画成 2x2 的位图
            int w = drawable.getIntrinsicWidth() > 0 ? drawable.getIntrinsicWidth() : 2;
            int h = drawable.getIntrinsicHeight() > 0 ? drawable.getIntrinsicHeight() : 2;
            Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
            drawable.draw(canvas);
            return bitmap;
        } catch (Exception e) {
            // Any failure while rasterizing returns null, so onDraw falls back to the default
            // ImageView drawing.
            e.printStackTrace();
            return null;
        }
    }

    private void setupShader() {
        if (mBitmap == null) {
            return;
        }
        BitmapShader shader = new BitmapShader(mBitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        float width = getWidth() - getPaddingLeft() - getPaddingRight();
        float height = getHeight() - getPaddingTop() - getPaddingBottom();
        float diameter = Math.min(width, height);
        // Before layout the diameter is 0, so the shader is installed unscaled and onSizeChanged
        // sets the matrix later.
        if (diameter > 0) {
            // centerCrop：短边铺满圆的直径，居中
            float scale = Math.max(diameter / mBitmap.getWidth(), diameter / mBitmap.getHeight());
            // Example: a 400x200 bitmap in a 100x100 area gives scale max(0.25, 0.5) = 0.5 and a
            // 200x100 image, with dx = paddingLeft - 50 and dy = paddingTop, so 50 px are cropped
            // from each side.
            float dx = getPaddingLeft() + (width - mBitmap.getWidth() * scale) / 2f;
            float dy = getPaddingTop() + (height - mBitmap.getHeight() * scale) / 2f;
            mShaderMatrix.setScale(scale, scale);
            mShaderMatrix.postTranslate(dx, dy);
            shader.setLocalMatrix(mShaderMatrix);
        }
        mBitmapPaint.setShader(shader);
        invalidate();
    }
}
