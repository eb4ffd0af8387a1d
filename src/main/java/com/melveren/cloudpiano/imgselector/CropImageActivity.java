/*
 * Lets the user pick a region of an image and saves it as a JPEG in the cache directory, returning
 * that file's path under the "path" extra. onCreate loads the file named by the same extra,
 * downsampled and turned upright, into a CropView that fits it to the screen and draws a movable
 * frame. On confirm, saveCrop maps the frame back to bitmap pixels through getCropRect, then cuts,
 * shrinks and saves. The static type must be set before launch: 0 gives a centered square frame,
 * and any other value gives a frame that covers the whole image.
 */
package com.melveren.cloudpiano.imgselector;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.media.ExifInterface;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.melveren.cloudpiano.R;

import java.io.File;
import java.io.FileOutputStream;

/**
 * 裁剪图片：图片居中显示，拖动裁剪框选择区域，确定后保存到缓存目录并返回路径。
 * type 为 0 时裁成正方形（头像）；其他值不裁剪，只缩小。
 */
public class CropImageActivity extends Activity {

    /**
     * 裁剪方式，打开选择图片前设置
     */
    public static int type;

    // 传入图片路径、返回裁剪后图片路径的参数名
    static final String EXTRA_PATH = "path";
    // 读图和输出的最大边长
    private static final int MAX_LOAD_SIZE = 1280;
    private static final int MAX_OUTPUT_SIZE = 640;

    /**
     * Downsampled, upright bitmap; CropView displays it and saveCrop cuts from it.
     */
    private Bitmap mBitmap;
    private CropView mCropView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_crop_image);
        mBitmap = loadBitmap(getIntent().getStringExtra(EXTRA_PATH));
        if (mBitmap == null) {
            Toast.makeText(this, "图片读取失败", Toast.LENGTH_SHORT).show();
            finish();
            return;
        }
        // type is read only here, so changing it later does not affect an open crop screen.
        mCropView = new CropView(this, mBitmap, type == 0);
        ((FrameLayout) findViewById(R.id.fl_crop_container)).addView(mCropView,
                new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        findViewById(R.id.tv_crop_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setResult(RESULT_CANCELED);
                finish();
            }
        });
        findViewById(R.id.tv_crop_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // On failure the screen stays open so the user can retry; on success the saved
                // path is sent back as the result.
                String path = saveCrop();
                if (path == null) {
                    Toast.makeText(CropImageActivity.this, "图片保存失败", Toast.LENGTH_SHORT).show();
                    return;
                }
                Intent data = new Intent();
                data.putExtra(EXTRA_PATH, path);
                setResult(RESULT_OK, data);
                finish();
            }
        });
    }

    /**
     * 按最大边长缩小读入，并按照片的方向转正
     */
    private Bitmap loadBitmap(String path) {
        if (path == null) {
            return null;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        // First pass reads only the size; the loop then doubles the sample until both sides fit
        // 1280. Example: 4000x3000 is still too wide at 2 (2000x1500) but fits at 4 (1000x750), so
        // it is decoded at a quarter size. If the size read fails the dimensions are -1, the loop
        // stops at 1 and the full decode returns null.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int sample = 1;
        while (options.outWidth / sample > MAX_LOAD_SIZE || options.outHeight / sample > MAX_LOAD_SIZE) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        if (bitmap == null) {
            return null;
        }
        int degree = 0;
        try {
            // Only the three plain rotation tags set an angle; any other tag, or an exception
            // while reading EXIF, leaves the bitmap as decoded.
            int orientation = new ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_NORMAL);
            if (orientation == ExifInterface.ORIENTATION_ROTATE_90) {
                degree = 90;
            } else if (orientation == ExifInterface.ORIENTATION_ROTATE_180) {
                degree = 180;
            } else if (orientation == ExifInterface.ORIENTATION_ROTATE_270) {
                degree = 270;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (degree != 0) {
            Matrix matrix = new Matrix();
            matrix.postRotate(degree);
            // A 90 or 270 degree turn swaps width and height, and CropView and saveCrop then work
            // with the swapped size.
            bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        }
        return bitmap;
    }

    /**
     * 截取裁剪框内的图片，缩小后存成 jpg
     */
    private String saveCrop() {
        Rect rect = mCropView.getCropRect();
        // A zero-size region returns null, which the confirm handler reports as a save failure.
        if (rect.width() <= 0 || rect.height() <= 0) {
            return null;
        }
        Bitmap cropped = Bitmap.createBitmap(mBitmap, rect.left, rect.top, rect.width(), rect.height());
        // Caps the longer side at 640 and never enlarges: a 1000x800 cut scales by 0.64 to
        // 640x512, while a 500x300 cut scales by 1 and is kept as is; Math.max(1, …) keeps thin
        // cuts at least one pixel wide.
        float scale = Math.min(1f, (float) MAX_OUTPUT_SIZE / Math.max(cropped.getWidth(), cropped.getHeight()));
        if (scale < 1f) {
            cropped = Bitmap.createScaledBitmap(cropped, Math.max(1, (int) (cropped.getWidth() * scale)),
                    Math.max(1, (int) (cropped.getHeight() * scale)), true);
        }
        // Uses the external cache and falls back to the internal one; the timestamp name keeps
        // earlier results from being overwritten.
        File dir = getExternalCacheDir() != null ? getExternalCacheDir() : getCacheDir();
        File file = new File(dir, "crop_" + System.currentTimeMillis() + ".jpg");
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            cropped.compress(Bitmap.CompressFormat.JPEG, 90, out);
            return file.getAbsolutePath();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            try {
                if (out != null) {
                    out.close();
                }
            } catch (Exception ignored) {
            }
        }
    }

    /**
     * 显示图片和裁剪框，拖动移动裁剪框
     */
    private static class CropView extends View {
        private final Bitmap mBitmap;
        private final boolean mSquare;
        private final Paint mBitmapPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
        private final Paint mShadowPaint = new Paint();
        private final Paint mBorderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // 图片在控件中的显示区域，以及裁剪框（控件坐标）
        private final RectF mImageRect = new RectF();
        private final RectF mCropRect = new RectF();
        /**
         * Last touch point, so each move shifts the frame only by the distance since the previous
         * event.
         */
        private float mLastX, mLastY;

        CropView(Context context, Bitmap bitmap, boolean square) {
            super(context);
            mBitmap = bitmap;
            mSquare = square;
            // Semi-transparent black dims the outside of the frame; the border width is 2dp
            // converted to pixels.
            mShadowPaint.setColor(0x99000000);
            mBorderPaint.setColor(Color.WHITE);
            mBorderPaint.setStyle(Paint.Style.STROKE);
            mBorderPaint.setStrokeWidth(2 * context.getResources().getDisplayMetrics().density);
        }

        @Override
        protected void onSizeChanged(int w, int h, int oldw, int oldh) {
            super.onSizeChanged(w, h, oldw, oldh);
            // Fit-center example: a 1000x750 bitmap in a 1080x1600 view scales by min(1.08, 2.13)
            // = 1.08 to 1080x810, placed 395 px from the top. The square frame is 80% of the
            // shorter shown side (648 px here) and centered on the image.
            float scale = Math.min((float) w / mBitmap.getWidth(), (float) h / mBitmap.getHeight());
            float iw = mBitmap.getWidth() * scale;
            float ih = mBitmap.getHeight() * scale;
            mImageRect.set((w - iw) / 2f, (h - ih) / 2f, (w + iw) / 2f, (h + ih) / 2f);
            if (mSquare) {
                float side = Math.min(iw, ih) * 0.8f;
                mCropRect.set(mImageRect.centerX() - side / 2f, mImageRect.centerY() - side / 2f,
                        mImageRect.centerX() + side / 2f, mImageRect.centerY() + side / 2f);
            } else {
                // Here the frame equals the image, so the clamp leaves no room to drag and the
                // whole image is saved.
                mCropRect.set(mImageRect);
            }
        }

        @Override
        protected void onDraw(Canvas canvas) {
            super.onDraw(canvas);
            // The bitmap is drawn scaled into mImageRect; the four strips that follow cover
            // everything outside the frame, including the empty bands around the image.
            canvas.drawBitmap(mBitmap, null, mImageRect, mBitmapPaint);
            // 裁剪框外变暗
            canvas.drawRect(0, 0, getWidth(), mCropRect.top, mShadowPaint);
            canvas.drawRect(0, mCropRect.bottom, getWidth(), getHeight(), mShadowPaint);
            canvas.drawRect(0, mCropRect.top, mCropRect.left, mCropRect.bottom, mShadowPaint);
            canvas.drawRect(mCropRect.right, mCropRect.top, getWidth(), mCropRect.bottom, mShadowPaint);
            canvas.drawRect(mCropRect, mBorderPaint);
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    mLastX = event.getX();
                    mLastY = event.getY();
                    // Taking DOWN is what makes the following MOVE events arrive here.
                    return true;
                case MotionEvent.ACTION_MOVE:
                    float dx = event.getX() - mLastX;
                    float dy = event.getY() - mLastY;
                    mLastX = event.getX();
                    mLastY = event.getY();
                    // 裁剪框不超出图片
                    dx = Math.max(mImageRect.left - mCropRect.left, Math.min(mImageRect.right - mCropRect.right, dx));
                    dy = Math.max(mImageRect.top - mCropRect.top, Math.min(mImageRect.bottom - mCropRect.bottom, dy));
                    // Clamp example: with the frame's left edge at 100 and the image's at 0, dx
                    // can go no lower than -100, so a drag of -150 moves it only 100.
                    mCropRect.offset(dx, dy);
                    invalidate();
                    return true;
            }
            return super.onTouchEvent(event);
        }

        /**
         * 裁剪框对应的图片像素区域
         */
        Rect getCropRect() {
            // Inverse of the fit scale, the same for both axes because the fit keeps the aspect
            // ratio. In the example above it is 1000/1080, so a frame edge 216 px into the image
            // maps to pixel 200. The results are clamped so rounding cannot reach outside the
            // bitmap.
            float scale = mBitmap.getWidth() / mImageRect.width();
            int left = Math.max(0, Math.round((mCropRect.left - mImageRect.left) * scale));
            int top = Math.max(0, Math.round((mCropRect.top - mImageRect.top) * scale));
            int right = Math.min(mBitmap.getWidth(), Math.round((mCropRect.right - mImageRect.left) * scale));
            int bottom = Math.min(mBitmap.getHeight(), Math.round((mCropRect.bottom - mImageRect.top) * scale));
            return new Rect(left, top, right, bottom);
        }
    }
}
