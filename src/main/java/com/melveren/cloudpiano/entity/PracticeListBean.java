/*
 * Holds one practice session: piece name, start and end times, duration in minutes, and the counts
 * of key strikes and pedal presses.
 */
package com.melveren.cloudpiano.entity;

/**
 * 一次练琴记录：时长（分钟）、击键数、踏板数
 */
public class PracticeListBean {

    private String name;
    private String startTime;
    private String endTime;
    /**
     * Minutes as an int; the start and end times are Strings, so they are not checked against this
     * value.
     */
    private int duration;
    private int pianoNum;
    private int pianoPedalNum;

    public String getName() {
        return name;
    }

    public String getStartTime() {
        return startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public int getDuration() {
        return duration;
    }

    public int getPianoNum() {
        return pianoNum;
    }

    public int getPianoPedalNum() {
        return pianoPedalNum;
    }
}
