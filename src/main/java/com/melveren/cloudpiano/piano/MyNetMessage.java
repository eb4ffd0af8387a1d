/*
 * Holds one MIDI message from the piano link with its tick time and sequence number; the values
 * are set once in the constructor and the class has only getters.
 */
package com.melveren.cloudpiano.piano;

import jp.selronia.javax.sound.midi.ShortMessage;

/**
 * 钢琴链路上的一条 MIDI 消息：消息本身、钢琴的 tick（5 毫秒一个）和序号
 */
public class MyNetMessage {
    private ShortMessage shortMessage;
    private int ticks;
    private int id;

    public MyNetMessage(ShortMessage shortMessage, int ticks, int id) {
        this.shortMessage = shortMessage;
        this.ticks = ticks;
        this.id = id;
    }

    public ShortMessage getShortMessage() {
        return shortMessage;
    }

    public int getTicks() {
        return ticks;
    }

    public int getId() {
        return id;
    }
}
