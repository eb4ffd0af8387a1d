// Stand-in for anyRTC's WebRTC (its native libraries can't load on the JVM): the callback that gets the MIDI bytes a live frame carries.
package org.webrtc;

public interface SendMidiCallBack {
    void sendmidi(byte[] midi);
}
