/*
 * Holds one student homework item for a music school's list: the student's name and avatar, the
 * title and text, the creation date, the video cover and the course.
 */
package com.melveren.cloudpiano.entity;

/**
 * 琴行学生作业：iscomment 为 true 时老师已点评
 */
public class OrgHomeWork {

    private String id;
    private String name;
    private String headpic;
    private String title;
    private String content;
    private String createDate;
    private String videoCover;
    private String courseId;
    private String courseName;
    /**
     * Review flag kept as a boolean here, while HomeWorkDetail keeps it as an int with 1 meaning
     * reviewed, so the two models can't share code that reads this field.
     */
    private boolean iscomment;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getHeadpic() {
        return headpic;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getCreateDate() {
        return createDate;
    }

    public String getVideoCover() {
        return videoCover;
    }

    public String getCourseId() {
        return courseId;
    }

    public String getCourseName() {
        return courseName;
    }

    public boolean getIscomment() {
        return iscomment;
    }
}
