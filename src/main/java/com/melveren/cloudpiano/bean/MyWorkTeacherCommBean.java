/*
 * Read-only summary of one request for a teacher to review a work: the teacher, the latest comment
 * and when the request was made.
 */
package com.melveren.cloudpiano.bean;

/**
 * 请老师点评的作品：lastCommentType 为 "2" 时 lastCommentContent 是语音地址
 */
public class MyWorkTeacherCommBean {

    /**
     * id names this request and workId the work it concerns; the two are separate values, and
     * every field, the date too, is a string.
     */
    private String id;
    private String workId;
    private String teacherHeadpic;
    private String teacherNiceng;
    private String lastCommentType;
    private String lastCommentContent;
    private String createDate;

    public String getId() {
        return id;
    }

    public String getWorkId() {
        return workId;
    }

    public String getTeacherHeadpic() {
        return teacherHeadpic;
    }

    public String getTeacherNiceng() {
        return teacherNiceng;
    }

    public String getLastCommentType() {
        return lastCommentType;
    }

    public String getLastCommentContent() {
        return lastCommentContent;
    }

    public String getCreateDate() {
        return createDate;
    }
}
