/*
 * Getter-only record of one submitted homework: its id, name, title, content, video cover and the
 * submitting student's user id.
 */
package com.melveren.cloudpiano.bean;

/**
 * 课程下学生提交的作业
 */
public class CourseHomeworkBean {

    private String id;
    private String name;
    private String title;
    private String content;
    private String videoCover;
    /**
     * This is the student's user id, kept apart from the homework's own id.
     */
    private String studentUserId;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getVideoCover() {
        return videoCover;
    }

    public String getStudentUserId() {
        return studentUserId;
    }
}
