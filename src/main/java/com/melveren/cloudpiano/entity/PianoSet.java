/*
 * Holds four int piano settings: playing strength, MIDI port strength, buffer time and capture
 * strength. Each setting has a getter and a setter, so a screen can load, change and save them.
 */
package com.melveren.cloudpiano.entity;

/**
 * 钢琴设置：演奏力度、midi 口力度、缓冲时间、采集力度
 */
public class PianoSet {

    /**
     * playMidi and midiPlay are separate settings despite their similar names; mixing them up
     * swaps playing strength with MIDI port strength.
     */
    private int playMidi;
    private int midiPlay;
    private int bufferTime;
    private int collection;

    public int getPlayMidi() {
        return playMidi;
    }

    public void setPlayMidi(int playMidi) {
        this.playMidi = playMidi;
    }

    public int getMidiPlay() {
        return midiPlay;
    }

    public void setMidiPlay(int midiPlay) {
        this.midiPlay = midiPlay;
    }

    public int getBufferTime() {
        return bufferTime;
    }

    public void setBufferTime(int bufferTime) {
        this.bufferTime = bufferTime;
    }

    public int getCollection() {
        return collection;
    }

    public void setCollection(int collection) {
        this.collection = collection;
    }
}
