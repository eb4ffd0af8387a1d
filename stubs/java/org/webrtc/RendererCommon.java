// Stand-in for anyRTC's WebRTC (its native libraries can't load on the JVM): renderer events.
package org.webrtc;

public class RendererCommon {

    public interface RendererEvents {
        void onFirstFrameRendered();
    }
}
