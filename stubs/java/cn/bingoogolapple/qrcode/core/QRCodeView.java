// Stand-in for BGAQRCode (not served): a QR scanner view whose camera is a stand-in; a test hands it a frame through onCameraFrame(text).
package cn.bingoogolapple.qrcode.core;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * 扫码视图。这里没有摄像头：startCamera 在有相机权限时打开一个替身摄像头，
 * 它拍到的每一帧由 onCameraFrame(帧里的文字) 送进来；正在识别时，帧里解出的内容回调 Delegate.onScanQRCodeSuccess。
 * 没有相机权限时 startCamera 回调 onScanQRCodeOpenCameraError。
 */
public abstract class QRCodeView extends FrameLayout {

    public interface Delegate {
        void onScanQRCodeSuccess(String result);

        void onScanQRCodeOpenCameraError();
    }

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final Paint boxPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Delegate delegate;
    private boolean cameraOpen;
    private boolean spotting;
    private boolean showRect;
    private boolean flashlightOn;

    public QRCodeView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public QRCodeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setWillNotDraw(false);
        setBackgroundColor(Color.BLACK);
        boxPaint.setStyle(Paint.Style.STROKE);
        boxPaint.setColor(0xFF33B5E5);
        boxPaint.setStrokeWidth(getResources().getDisplayMetrics().density * 2);
    }

    public void setDelegate(Delegate delegate) {
        this.delegate = delegate;
    }

    /**
     * In this stub startCamera only checks the CAMERA permission and sets a flag, while the
     * library opens the device camera and starts its preview.
     */
    public void startCamera() {
        if (cameraOpen) {
            return;
        }
        if (ContextCompat.checkSelfPermission(getContext(), Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            if (delegate != null) {
                delegate.onScanQRCodeOpenCameraError();
            }
            return;
        }
        cameraOpen = true;
    }

    public void stopCamera() {
        stopSpotAndHiddenRect();
        closeFlashlight();
        cameraOpen = false;
    }

    /**
     * This only sets a flag here, and frames are decoded only when onCameraFrame is called; the
     * library decodes preview frames from the camera itself.
     */
    public void startSpot() {
        spotting = true;
    }

    public void startSpotAndShowRect() {
        startSpot();
        showRect = true;
        invalidate();
    }

    private void stopSpotAndHiddenRect() {
        spotting = false;
        showRect = false;
        invalidate();
    }

    /**
     * This only lightens the background here, while the library switches on the camera's torch.
     */
    public void openFlashlight() {
        if (cameraOpen) {
            flashlightOn = true;
            // 替身画面：开灯后预览变亮
            setBackgroundColor(0xFF404040);
        }
    }

    public void closeFlashlight() {
        if (flashlightOn) {
            flashlightOn = false;
            setBackgroundColor(Color.BLACK);
        }
    }

    /**
     * 替身摄像头的一帧（测试用）：frameText 是帧里二维码的内容，没有二维码时为 null 或空。
     * 摄像头打开且正在识别时，解出的内容在主线程回调 onScanQRCodeSuccess。
     */
    public void onCameraFrame(final String frameText) {
        Runnable task = new Runnable() {
            @Override
            public void run() {
                if (!cameraOpen || !spotting || delegate == null) {
                    return;
                }
                String result = processData(frameText);
                if (result != null) {
                    delegate.onScanQRCodeSuccess(result);
                }
            }
        };
        if (Looper.myLooper() == Looper.getMainLooper()) {
            task.run();
        } else {
            mainHandler.post(task);
        }
    }

    /**
     * 从一帧里解出二维码内容，没有时返回 null
     */
    protected abstract String processData(String frameText);

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!showRect) {
            return;
        }
        int size = (int) (Math.min(getWidth(), getHeight()) * 0.65f);
        int left = (getWidth() - size) / 2;
        int top = (getHeight() - size) / 3;
        canvas.drawRect(left, top, left + size, top + size, boxPaint);
    }
}
