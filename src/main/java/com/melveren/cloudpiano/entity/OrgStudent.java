/*
 * Holds one student of a music school: userId, name, avatar, course count and isTeacher. Only
 * userId, name and headpic have setters, so callers can change those three after loading.
 */
package com.melveren.cloudpiano.entity;

/**
 * 琴行学生：isTeacher 为 0 时还没有老师
 */
public class OrgStudent {

    private String userId;
    private String name;
    private String headpic;
    private String courseNum;
    /**
     * int flag where 0 means no teacher has been assigned yet; any other value means one has.
     */
    private int isTeacher;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getHeadpic() {
        return headpic;
    }

    public void setHeadpic(String headpic) {
        this.headpic = headpic;
    }

    public String getCourseNum() {
        return courseNum;
    }

    public int getIsTeacher() {
        return isTeacher;
    }
}
