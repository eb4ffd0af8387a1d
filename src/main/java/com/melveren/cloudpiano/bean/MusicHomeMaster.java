/*
 * Flat topic record with identity, author and brief text, two cover images and an int play count.
 */
package com.melveren.cloudpiano.bean;

/**
 * 首页大师/达人专题
 */
public class MusicHomeMaster {

    private String id;
    private String name;
    private String authorName;
    private String brief;
    private String cover;
    /**
     * Kept separate from cover; nothing here picks one image when the other is missing.
     */
    private String recommendCover;
    private int playNum;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getAuthorName() {
        return authorName;
    }

    public String getBrief() {
        return brief;
    }

    public String getCover() {
        return cover;
    }

    public String getRecommendCover() {
        return recommendCover;
    }

    public int getPlayNum() {
        return playNum;
    }
}
