// Stand-in for the Qiniu Pili streaming SDK (not served; no camera and no RTMP server here): the publisher's state machine.
package com.qiniu.pili.droid.streaming;

import android.content.Context;
import android.opengl.GLSurfaceView;

import com.qiniu.pili.droid.streaming.widget.AspectFrameLayout;

/**
 * 推流管理。这里没有摄像头和推流服务器：resume 打开替身摄像头后回调 READY；
 * startStreaming 依次回调 CONNECTING、STREAMING（画面不发往任何地方）；
 * stopStreaming、pause 在推流中时回调 SHUTDOWN。状态在调用者的线程回调。
 */
public class MediaStreamingManager {
    private final AVCodecType codecType;
    private StreamingStateChangedListener listener;
    private StreamingProfile profile;
    private boolean cameraOpen;
    private boolean streaming;

    public MediaStreamingManager(Context context, AspectFrameLayout layout, GLSurfaceView preview, AVCodecType codecType) {
        this.codecType = codecType;
    }

    public void setStreamingStateListener(StreamingStateChangedListener listener) {
        this.listener = listener;
    }

    public synchronized boolean prepare(CameraStreamingSetting setting, StreamingProfile profile) {
        this.profile = profile;
        return profile != null && profile.getPublishUrl() != null;
    }

    public void resume() {
        synchronized (this) {
            if (cameraOpen || profile == null) {
                return;
            }
            cameraOpen = true;
        }
        notifyState(StreamingState.READY, codecType);
    }

    public void pause() {
        stopStreaming();
        synchronized (this) {
            cameraOpen = false;
        }
    }

    /**
     * 摄像头已就绪且有推流地址时开始推流，返回是否开始
     */
    public boolean startStreaming() {
        synchronized (this) {
            if (!cameraOpen || streaming || profile == null || profile.getPublishUrl() == null) {
                return false;
            }
            streaming = true;
        }
        notifyState(StreamingState.CONNECTING, profile.getPublishUrl().toString());
        notifyState(StreamingState.STREAMING, profile.getPublishUrl().toString());
        return true;
    }

    public boolean stopStreaming() {
        synchronized (this) {
            if (!streaming) {
                return false;
            }
            streaming = false;
        }
        notifyState(StreamingState.SHUTDOWN, null);
        return true;
    }

    public void destroy() {
        pause();
        synchronized (this) {
            profile = null;
            listener = null;
        }
    }

    private void notifyState(StreamingState state, Object extra) {
        StreamingStateChangedListener l = listener;
        if (l != null) {
            l.onStateChanged(state, extra);
        }
    }
}
