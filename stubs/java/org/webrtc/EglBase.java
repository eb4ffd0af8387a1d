// Stand-in for anyRTC's WebRTC (its native libraries can't load on the JVM): the EGL holder; there is no GPU here, so its context is a plain token.
package org.webrtc;

/**
 * EGL 环境：这里没有 GPU，上下文只是一个标识，交给渲染视图 init
 */
public class EglBase {

    public interface Context {
    }

    private final Context context = new Context() {
    };

    public Context getEglBaseContext() {
        return context;
    }
}
