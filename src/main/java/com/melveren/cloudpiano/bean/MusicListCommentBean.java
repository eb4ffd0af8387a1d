/*
 * Flat comment record whose fields are all strings. Its time field is named createDate, not
 * createTime as in the other beans, so code that reads it must use that name.
 */
package com.melveren.cloudpiano.bean;

/**
 * 歌单评论
 */
public class MusicListCommentBean {

    private String userId;
    private String niceng;
    private String headpic;
    private String comment;
    private String createDate;

    public String getUserId() {
        return userId;
    }

    public String getNiceng() {
        return niceng;
    }

    public String getHeadpic() {
        return headpic;
    }

    public String getComment() {
        return comment;
    }

    public String getCreateDate() {
        return createDate;
    }
}
