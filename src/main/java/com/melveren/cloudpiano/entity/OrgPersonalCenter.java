/*
 * Holds a music school member's personal centre. It covers identity and contact fields, class and
 * course data, time statistics, a status index and a role. For students it also holds the assigned
 * teacher and a list of the member's works. Every field is read-only, and the numbers are Strings
 * except status and userType.
 */
package com.melveren.cloudpiano.entity;

import java.util.List;

/**
 * 琴行个人中心：userType 1 学生，2 老师，3 琴行；status 为学习/教学状态下标
 */
public class OrgPersonalCenter {

    private String id;
    private String userId;
    private String name;
    private String headpic;
    private String phoneNumber;
    private String age;
    private String sex;
    private String classId;
    private String courseNum;
    /**
     * The time values currentTime, learnTime and weekTime are Strings, so they must be parsed
     * before any arithmetic.
     */
    private String currentTime;
    private String learnTime;
    private String weekTime;
    /**
     * Index of the learning or teaching state, used to pick one entry from a list of labels rather
     * than used as a count.
     */
    private int status;
    /**
     * 1 student, 2 teacher, 3 music school; this differs from OrgLearningHome, where 3 means an
     * ordinary user.
     */
    private int userType;
    private String studentNum;
    private String teacherName;
    private String teacherUserId;
    /**
     * The getter keeps the field's spelling, getMyWroksList; the value is null when the member has
     * no works list.
     */
    private List<UserWorkData> myWroksList;

    public String getId() {
        return id;
    }

    public String getUserId() {
        return userId;
    }

    public String getName() {
        return name;
    }

    public String getHeadpic() {
        return headpic;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public String getAge() {
        return age;
    }

    public String getSex() {
        return sex;
    }

    public String getClassId() {
        return classId;
    }

    public String getCourseNum() {
        return courseNum;
    }

    public String getCurrentTime() {
        return currentTime;
    }

    public String getLearnTime() {
        return learnTime;
    }

    public String getWeekTime() {
        return weekTime;
    }

    public int getStatus() {
        return status;
    }

    public int getUserType() {
        return userType;
    }

    public String getStudentNum() {
        return studentNum;
    }

    public String getTeacherName() {
        return teacherName;
    }

    public String getTeacherUserId() {
        return teacherUserId;
    }

    public List<UserWorkData> getMyWroksList() {
        return myWroksList;
    }
}
