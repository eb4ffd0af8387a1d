/*
 * Holds one featured work's name, author, play count and small cover as read-only values. It
 * implements Serializable so instances can be written with Java serialization.
 */
package com.melveren.cloudpiano.entity;

import java.io.Serializable;

/**
 * 大师/达人作品
 */
public class MMasterData implements Serializable {
    private String worksName;
    private String authorName;
    private int playAmount;
    private String coverMin;

    public String getWorksName() {
        return worksName;
    }

    public String getAuthorName() {
        return authorName;
    }

    public int getPlayAmount() {
        return playAmount;
    }

    public String getCoverMin() {
        return coverMin;
    }
}
