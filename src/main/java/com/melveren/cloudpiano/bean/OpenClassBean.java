/*
 * Read-only public lesson: title, author, text, time, the publishing branch with its logo, a MIDI
 * path, a video cover, an audit status and play, like and comment counts, holding only what a
 * parser writes.
 */
package com.melveren.cloudpiano.bean;

/**
 * 公开课
 */
public class OpenClassBean {

    private String id;
    private String title;
    private String author;
    private String content;
    private String createTime;
    private String branchName;
    private String branchLogo;
    private String midiPath;
    private String videoCover;
    private int auditStatus;
    /**
     * The counters are ints, so they default to 0 when a reply leaves them out, while the string
     * fields default to null.
     */
    private int playAmount;
    private int likeAmount;
    private int commentAmount;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getAuthor() {
        return author;
    }

    public String getContent() {
        return content;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getBranchName() {
        return branchName;
    }

    public String getBranchLogo() {
        return branchLogo;
    }

    public String getMidiPath() {
        return midiPath;
    }

    public String getVideoCover() {
        return videoCover;
    }

    public int getAuditStatus() {
        return auditStatus;
    }

    public int getPlayAmount() {
        return playAmount;
    }

    public int getLikeAmount() {
        return likeAmount;
    }

    public int getCommentAmount() {
        return commentAmount;
    }
}
