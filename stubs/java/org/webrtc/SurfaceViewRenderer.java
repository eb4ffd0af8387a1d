// Stand-in for anyRTC's WebRTC (its native libraries can't load on the JVM): the live video view; it takes the stand-in frames and passes on the MIDI they carry.
package org.webrtc;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.SurfaceView;

/**
 * 直播画面视图。没有视频解码，收到的每一帧：第一帧回调 onFirstFrameRendered；
 * 帧里带 MIDI 时给 Handler 发消息 1（播放指示），并把 MIDI 交给 SendMidiCallBack。
 */
public class SurfaceViewRenderer extends SurfaceView {
    private EglBase.Context eglContext;
    private RendererCommon.RendererEvents rendererEvents;
    private SendMidiCallBack sendMidiCallBack;
    private Handler handler;
    private int frameCount;

    public SurfaceViewRenderer(Context context) {
        super(context);
    }

    public SurfaceViewRenderer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void init(EglBase.Context sharedContext, RendererCommon.RendererEvents events) {
        this.eglContext = sharedContext;
        this.rendererEvents = events;
        this.frameCount = 0;
    }

    public void setSendMidiCall(SendMidiCallBack callBack) {
        this.sendMidiCallBack = callBack;
    }

    public void setHandler(Handler handler) {
        this.handler = handler;
    }

    /**
     * 显示一帧（由 VideoRenderer 调用），midi 为帧里带的 MIDI 数据，可为空
     */
    void renderFrame(byte[] midi) {
        if (eglContext == null) {
            // 未 init 的视图不渲染
            return;
        }
        frameCount++;
        if (frameCount == 1 && rendererEvents != null) {
            rendererEvents.onFirstFrameRendered();
        }
        if (midi != null && midi.length > 0) {
            if (handler != null) {
                handler.sendEmptyMessage(1);
            }
            if (sendMidiCallBack != null) {
                sendMidiCallBack.sendmidi(midi);
            }
        }
    }
}
