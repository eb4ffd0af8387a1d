/*
 * Holds one teacher of a music school: userId, name, avatar, and course and student counts as
 * Strings, all read-only.
 */
package com.melveren.cloudpiano.entity;

/**
 * 琴行老师
 */
public class OrgTeacher {

    private String userId;
    private String name;
    private String headpic;
    private String courseNum;
    private String studentNum;

    public String getUserId() {
        return userId;
    }

    public String getName() {
        return name;
    }

    public String getHeadpic() {
        return headpic;
    }

    public String getCourseNum() {
        return courseNum;
    }

    public String getStudentNum() {
        return studentNum;
    }
}
