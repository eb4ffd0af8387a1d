/*
 * Read-only record of one teacher comment, filled only by a parser since there are no setters;
 * callers branch on type to pick voice or text.
 */
package com.melveren.cloudpiano.bean;

/**
 * 老师点评记录：type 为 "2" 时 content 是语音地址
 */
public class MyCommentBean {

    /**
     * Kept as a string, so a check must use "2".equals(type) rather than a number.
     */
    private String type;
    private String content;
    private String commentTime;
    private String userHeadpic;
    private String userNiceng;

    public String getType() {
        return type;
    }

    public String getContent() {
        return content;
    }

    public String getCommentTime() {
        return commentTime;
    }

    public String getUserHeadpic() {
        return userHeadpic;
    }

    public String getUserNiceng() {
        return userNiceng;
    }
}
