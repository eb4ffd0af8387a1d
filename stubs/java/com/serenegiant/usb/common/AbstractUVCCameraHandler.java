// Stand-in for the UVCCamera library (not served; no USB camera here): the camera handler's encode listener.
package com.serenegiant.usb.common;

public abstract class AbstractUVCCameraHandler {

    /**
     * 录制时每段编码数据（type 1 为 h264 视频）和录完的文件路径
     */
    public interface OnEncodeResultListener {
        void onEncodeResult(byte[] data, int offset, int length, long timestamp, int type);

        void onRecordResult(String videoPath);
    }
}
