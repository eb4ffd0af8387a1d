/*
 * Getter-only course record with text fields and two nested lists of homework and video beans.
 * Both lists and all strings may be null when the source leaves them out.
 */
package com.melveren.cloudpiano.bean;

import java.util.List;

/**
 * 课程：上课要点、作业、作业列表和视频列表
 */
public class CourseListBean {

    private String id;
    private String name;
    private String createDate;
    private String keynote;
    private String job;
    private String teacherUserId;
    /**
     * Kept as an int, so a missing value reads as 0.
     */
    private int iscomment;
    /**
     * May be null rather than empty; callers must check before iterating.
     */
    private List<CourseHomeworkBean> courseHomeworkList;
    private List<CourseVideoBean> courseVideoList;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getCreateDate() {
        return createDate;
    }

    public String getKeynote() {
        return keynote;
    }

    public String getJob() {
        return job;
    }

    public String getTeacherUserId() {
        return teacherUserId;
    }

    public int getIscomment() {
        return iscomment;
    }

    public List<CourseHomeworkBean> getCourseHomeworkList() {
        return courseHomeworkList;
    }

    public List<CourseVideoBean> getCourseVideoList() {
        return courseVideoList;
    }
}
