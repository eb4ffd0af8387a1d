// Stand-in for the anyRTC RTMP player SDK (native, can't load on the JVM): a live player fed with stand-in frames through RTMPGuestKit.pushFrame(url, midi).
package org.anyrtc.core;

import android.app.Activity;
import android.os.SystemClock;

import org.webrtc.VideoRenderer;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 直播观看端播放器。这里连不上直播服务器：StartRtmpPlay 后等待帧，
 * 帧由 pushFrame(地址, 帧里的 MIDI) 送进来（测试或直播替身调用），在界面线程交给渲染器，
 * 第一帧回调 OnRtmplayerOK，之后每帧回调 OnRtmplayerStatus(已收到的时长 ms, 最近一秒的码率 bit/s)。
 */
public class RTMPGuestKit {
    private static final CopyOnWriteArrayList<RTMPGuestKit> playing = new CopyOnWriteArrayList<>();

    private final Activity activity;
    private final RTMPGuestHelper helper;
    private String url;
    private long renderPointer;
    private long firstFrameAt;
    private long windowStart;
    private int windowBytes;
    private int lastBitrate;

    public RTMPGuestKit(Activity activity, RTMPGuestHelper helper) {
        this.activity = activity;
        this.helper = helper;
    }

    public void StartRtmpPlay(String url, long renderPointer) {
        this.url = url;
        this.renderPointer = renderPointer;
        firstFrameAt = 0;
        lastBitrate = 0;
        playing.addIfAbsent(this);
    }

    public void StopRtmpPlay() {
        playing.remove(this);
    }

    public void Clear() {
        playing.remove(this);
        url = null;
        renderPointer = 0;
    }

    /**
     * 直播流的一帧到达：送给所有正在播放 url 的播放器，midi 是帧里带的 MIDI 数据（可为空）
     */
    public static void pushFrame(String url, byte[] midi) {
        for (RTMPGuestKit kit : playing) {
            if (url != null && url.equals(kit.url)) {
                kit.onFrame(midi);
            }
        }
    }

    private void onFrame(final byte[] midi) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (!playing.contains(RTMPGuestKit.this)) {
                    return;
                }
                long now = SystemClock.elapsedRealtime();
                int size = midi == null ? 0 : midi.length;
                boolean first = firstFrameAt == 0;
                if (first) {
                    firstFrameAt = now;
                    windowStart = now;
                    windowBytes = 0;
                }
                windowBytes += size;
                if (now - windowStart >= 1000) {
                    lastBitrate = (int) (windowBytes * 8000L / (now - windowStart));
                    windowStart = now;
                    windowBytes = 0;
                } else if (now - firstFrameAt < 1000) {
                    // 还不满一秒：已收到的位数
                    lastBitrate = windowBytes * 8;
                }
                VideoRenderer renderer = VideoRenderer.fromPointer(renderPointer);
                if (renderer != null) {
                    renderer.renderFrame(midi);
                }
                if (first) {
                    helper.OnRtmplayerOK();
                }
                helper.OnRtmplayerStatus((int) (now - firstFrameAt), lastBitrate);
            }
        });
    }
}
