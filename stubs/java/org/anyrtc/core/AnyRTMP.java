// Stand-in for the anyRTC RTMP player SDK (native, can't load on the JVM): the shared EGL environment.
package org.anyrtc.core;

import org.webrtc.EglBase;

public class AnyRTMP {
    private static final AnyRTMP instance = new AnyRTMP();

    private final EglBase eglBase = new EglBase();

    public static AnyRTMP Inst() {
        return instance;
    }

    public EglBase Egl() {
        return eglBase;
    }
}
