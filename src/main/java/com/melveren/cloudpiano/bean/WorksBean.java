/*
 * Read-only music-circle work with its author, text, time, cover, MIDI path, a like flag and five
 * counters.
 */
package com.melveren.cloudpiano.bean;

/**
 * 音乐圈作品：isLike 为 "1" 时已点赞
 */
public class WorksBean {

    private String id;
    private String userId;
    private String userName;
    private String headpic;
    private String title;
    private String content;
    private String createTime;
    private String videoCover;
    private String midiPath;
    /**
     * A string, so test it with "1".equals(isLike); there is no setter, so the like state can only
     * change by building a new object.
     */
    private String isLike;
    /**
     * These ints default to 0 when absent, and nothing here updates them, so they stay as parsed
     * until the item is loaded again.
     */
    private int heatAmount;
    private int playAmount;
    private int likeAmount;
    private int commentAmount;
    private int shareAmount;

    public String getId() {
        return id;
    }

    public String getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }

    public String getHeadpic() {
        return headpic;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getVideoCover() {
        return videoCover;
    }

    public String getMidiPath() {
        return midiPath;
    }

    public String getIsLike() {
        return isLike;
    }

    public int getHeatAmount() {
        return heatAmount;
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

    public int getShareAmount() {
        return shareAmount;
    }
}
