/*
 * Holds one post of the works square: the author's avatar and nickname, title and text, video
 * cover, MIDI path, the viewer's like and collect flags, and the counts.
 */
package com.melveren.cloudpiano.entity;

/**
 * 作品广场（旧接口）：isLike/isCollect 为 "1" 时已点赞/已收藏
 */
public class SquareData {

    private String headpic;
    private String niceng;
    private int playAmount;
    private String createTime;
    private String videoCover;
    private String title;
    private String content;
    /**
     * isLike and isCollect are Strings where "1" means already liked or collected; compare them
     * with "1".equals(...), because any other value counts as not set.
     */
    private String isLike;
    private String isCollect;
    /**
     * The counts here are ints, while other work models keep counts as Strings.
     */
    private int likeAmount;
    private int collectionAmount;
    private int commentAmount;
    private String midiPath;

    public String getHeadpic() {
        return headpic;
    }

    public String getNiceng() {
        return niceng;
    }

    public int getPlayAmount() {
        return playAmount;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getVideoCover() {
        return videoCover;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getIsLike() {
        return isLike;
    }

    public String getIsCollect() {
        return isCollect;
    }

    public int getLikeAmount() {
        return likeAmount;
    }

    public int getCollectionAmount() {
        return collectionAmount;
    }

    public int getCommentAmount() {
        return commentAmount;
    }

    public String getMidiPath() {
        return midiPath;
    }
}
