/*
 * Holds one day of a weekly practice chart: statDate and the practice time in minutes.
 */
package com.melveren.cloudpiano.entity;

/**
 * 一天的练琴时长（分钟）
 */
public class PianoWeekListBean {

    private String statDate;
    private int pianoTime;

    public String getStatDate() {
        return statDate;
    }

    public int getPianoTime() {
        return pianoTime;
    }
}
