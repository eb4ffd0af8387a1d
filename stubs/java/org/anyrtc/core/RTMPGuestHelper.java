// Stand-in for the anyRTC RTMP player SDK (native, can't load on the JVM): the player's callbacks.
package org.anyrtc.core;

public interface RTMPGuestHelper {
    void OnRtmplayerOK();

    void OnRtmplayerStatus(int cacheTime, int curBitrate);

    void OnRtmplayerCache(int time);

    void OnRtmplayerClosed(int errcode);
}
