/*
 * Holds the music school learning home page: the school's id, name, logo and banner, the viewer's
 * avatar and nickname and role, and teacher, student and course counts as Strings.
 */
package com.melveren.cloudpiano.entity;

/**
 * 琴行学习首页：userType 3 普通用户，2 老师，1 学生
 */
public class OrgLearningHome {

    private String id;
    private String name;
    private String logo;
    private String headpic;
    private String niceng;
    private String adPath;
    /**
     * Role code where 3 is an ordinary user, 2 a teacher and 1 a student; other models number
     * roles differently, so check which model a value came from.
     */
    private int userType;
    private String teacherNum;
    private String studentNum;
    private String courseNum;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getLogo() {
        return logo;
    }

    public String getHeadpic() {
        return headpic;
    }

    public String getNiceng() {
        return niceng;
    }

    public String getAdPath() {
        return adPath;
    }

    public int getUserType() {
        return userType;
    }

    public String getTeacherNum() {
        return teacherNum;
    }

    public String getStudentNum() {
        return studentNum;
    }

    public String getCourseNum() {
        return courseNum;
    }
}
