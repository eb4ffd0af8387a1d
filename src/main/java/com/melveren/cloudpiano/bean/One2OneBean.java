/*
 * Summary of a one-to-one class with one student, plus two int flags for practice and homework.
 */
package com.melveren.cloudpiano.bean;

/**
 * 一对一班级（学生）
 */
public class One2OneBean {

    private String id;
    private String name;
    private String cover;
    private String studentUserId;
    private String courseNum;
    /**
     * The two int flags default to 0 when a reply leaves them out.
     */
    private int isPractice;
    private int isHomework;

    public String getId() {
        return id;
    }

    /**
     * The only setter, so id is the one field a caller can change after parsing.
     */
    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public String getCover() {
        return cover;
    }

    public String getStudentUserId() {
        return studentUserId;
    }

    public String getCourseNum() {
        return courseNum;
    }

    public int getIsPractice() {
        return isPractice;
    }

    public int getIsHomework() {
        return isHomework;
    }
}
