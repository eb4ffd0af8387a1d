/*
 * Shows one of two bitmaps, open or closed, depending on a two-value state that starts closed. The
 * constructor loads both images from XML attributes and sizes the view to the open image. Callers
 * switch state with open() or close(), each of which triggers a redraw, and read it back with
 * getCurrentState(); the view itself does not react to touch.
 */
package com.melveren.cloudpiano.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

import com.melveren.cloudpiano.R;

/*
* 自定义选择按钮
*
* */

public class SelectButton extends View {
    private Bitmap mOpneImagBitmap;
    private Bitmap mCloseImagBitmap;

    /**
     * Starts closed, so the close image is what first appears.
     */
    private ButtonStat crrentStant = ButtonStat.CLOSE;
    private int mHeight;
    private int mWidth;

    public enum ButtonStat {
        OPNE, CLOSE
    }

    public SelectButton(Context context) {
        this(context, null);
    }

    public SelectButton(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SelectButton(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.SelectButton);
        // Attribute index 1 holds the open image and index 0 the close image; both are decoded at
        // once.
        int opneSourceID = typedArray.getResourceId(1, 0);
        int closeSourceID = typedArray.getResourceId(0, 0);
        mOpneImagBitmap = BitmapFactory.decodeResource(getResources(), opneSourceID);
        mCloseImagBitmap = BitmapFactory.decodeResource(getResources(), closeSourceID);
        // Size comes from the open image only, so a larger close image is clipped.
        mHeight = mOpneImagBitmap.getHeight();
        mWidth = mOpneImagBitmap.getWidth();
        typedArray.recycle();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Ignores the parent's constraints and always reports the bitmap size.
        setMeasuredDimension(mWidth, mHeight);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Both images are drawn at the top-left corner without scaling.
        switch (crrentStant) {
            case OPNE:
                canvas.drawBitmap(mOpneImagBitmap, 0, 0, null);
                break;
            case CLOSE:
                canvas.drawBitmap(mCloseImagBitmap, 0, 0, null);
                break;
        }

    }

    /**
     * Redraws even if the state is already closed.
     */
    public void close() {
        crrentStant = ButtonStat.CLOSE;
        invalidate();
    }

    public void open() {
        crrentStant = ButtonStat.OPNE;
        invalidate();
    }

    public ButtonStat getCurrentState(){
        return crrentStant;
    }
}
