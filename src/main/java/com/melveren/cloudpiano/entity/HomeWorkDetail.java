/*
 * Holds one homework submission as read-only data: the student's name and avatar, the title and
 * text, the course, the video with its cover, the MIDI file, and the teacher's review. Only
 * getters are declared, so the values come from whatever fills the fields directly.
 */
package com.melveren.cloudpiano.entity;

/**
 * 作业详情：iscomment 为 1 时老师已点评
 */
public class HomeWorkDetail {

    private String id;
    private String name;
    private String headpic;
    private String title;
    private String content;
    private String courseId;
    private String courseName;
    private String createDate;
    private String videoPath;
    private String videoCover;
    private String midiPath;
    /**
     * Review flag kept as an int, with 1 meaning reviewed; an absent value leaves it at 0, which
     * reads as not reviewed.
     */
    private int iscomment;
    /**
     * Review text, shown together with teacherName and teacherHeadpic once iscomment is 1.
     */
    private String commentContent;
    private String teacherName;
    private String teacherHeadpic;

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

    public String getCourseId() {
        return courseId;
    }

    public String getCourseName() {
        return courseName;
    }

    public String getCreateDate() {
        return createDate;
    }

    public String getVideoPath() {
        return videoPath;
    }

    public String getVideoCover() {
        return videoCover;
    }

    public String getMidiPath() {
        return midiPath;
    }

    public int getIscomment() {
        return iscomment;
    }

    public String getCommentContent() {
        return commentContent;
    }

    public String getTeacherName() {
        return teacherName;
    }

    public String getTeacherHeadpic() {
        return teacherHeadpic;
    }
}
