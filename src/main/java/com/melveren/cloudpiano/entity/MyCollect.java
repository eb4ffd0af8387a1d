/*
 * Holds one favourited work for display: title, author, time and video cover, plus worksId.
 */
package com.melveren.cloudpiano.entity;

/**
 * 我的收藏
 */
public class MyCollect {
    private String title;
    private String authorName;
    private String createTime;
    private String videoCover;

    /**
     * Identifies the favourited work itself, not the favourite entry.
     */
    private String worksId;

    public String getWorksId() {
        return worksId;
    }

    public String getTitle() {
        return title;
    }

    public String getAuthorName() {
        return authorName;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getVideoCover() {
        return videoCover;
    }
}
