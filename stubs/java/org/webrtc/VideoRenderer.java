// Stand-in for anyRTC's WebRTC (its native libraries can't load on the JVM): binds a player to a SurfaceViewRenderer through a render pointer.
package org.webrtc;

import java.util.HashMap;
import java.util.Map;

/**
 * 渲染器：GetRenderPointer 给出一个编号，播放器凭编号找到它并送帧
 */
public class VideoRenderer {
    private static final Map<Long, VideoRenderer> renderers = new HashMap<>();
    private static long nextPointer = 1;

    private final SurfaceViewRenderer view;
    private final long pointer;

    public VideoRenderer(SurfaceViewRenderer view) {
        this.view = view;
        synchronized (renderers) {
            pointer = nextPointer++;
            renderers.put(pointer, this);
        }
    }

    public long GetRenderPointer() {
        return pointer;
    }

    /**
     * 编号对应的渲染器，没有时为 null
     */
    public static VideoRenderer fromPointer(long pointer) {
        synchronized (renderers) {
            return renderers.get(pointer);
        }
    }

    public void renderFrame(byte[] midi) {
        view.renderFrame(midi);
    }
}
