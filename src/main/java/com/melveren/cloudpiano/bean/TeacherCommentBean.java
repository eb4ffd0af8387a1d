/*
 * Read-only teacher a student can ask for a review, with name, photo, introduction and price.
 */
package com.melveren.cloudpiano.bean;

/**
 * 可请点评的老师
 */
public class TeacherCommentBean {

    private String id;
    private String teacherName;
    private String teacherHeadpic;
    private String introduce;
    /**
     * A string, so parse it before any sum or comparison.
     */
    private String costBean;

    public String getId() {
        return id;
    }

    public String getTeacherName() {
        return teacherName;
    }

    public String getTeacherHeadpic() {
        return teacherHeadpic;
    }

    public String getIntroduce() {
        return introduce;
    }

    public String getCostBean() {
        return costBean;
    }
}
