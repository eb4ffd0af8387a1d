/*
 * Holds one comment written by the user: its own id, the worksId of the commented work, the text
 * and time, and that work's video cover.
 */
package com.melveren.cloudpiano.entity;

/**
 * 我的评论
 */
public class MyComment {

    private String id;
    private String worksId;
    private String plContent;
    private String plTime;
    private String videoCover;

    public String getId() {
        return id;
    }

    public String getWorksId() {
        return worksId;
    }

    public String getPlContent() {
        return plContent;
    }

    public String getPlTime() {
        return plTime;
    }

    public String getVideoCover() {
        return videoCover;
    }
}
