/*
 * Flat record of one home-page piece, with names, text and two cover sizes as strings; only the
 * play count is an int, so it reads 0 when unset.
 */
package com.melveren.cloudpiano.bean;

/**
 * 首页曲目
 */
public class MidiBean {

    private String worksName;
    private String authorName;
    private int playAmount;
    private String brief;
    /**
     * The two cover sizes are kept apart; nothing here falls back from one to the other when
     * either is null.
     */
    private String coverMin;
    private String coverMax;

    public String getWorksName() {
        return worksName;
    }

    public String getAuthorName() {
        return authorName;
    }

    public int getPlayAmount() {
        return playAmount;
    }

    public String getBrief() {
        return brief;
    }

    public String getCoverMin() {
        return coverMin;
    }

    public String getCoverMax() {
        return coverMax;
    }
}
