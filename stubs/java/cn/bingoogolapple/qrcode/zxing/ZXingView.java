// Stand-in for BGAQRCode's ZXing scanner view (not served): reads the code a stand-in camera frame holds.
package cn.bingoogolapple.qrcode.zxing;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;

import cn.bingoogolapple.qrcode.core.QRCodeView;

public class ZXingView extends QRCodeView {

    public ZXingView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ZXingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * 替身帧里带的就是二维码文字，去掉首尾空白；空帧没有结果
     */
    @Override
    protected String processData(String frameText) {
        if (TextUtils.isEmpty(frameText) || TextUtils.isEmpty(frameText.trim())) {
            return null;
        }
        return frameText.trim();
    }
}
