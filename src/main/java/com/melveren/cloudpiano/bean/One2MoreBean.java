/*
 * Read-only summary of a one-to-many class; courseNum and homeworkNum are counts kept as strings,
 * so parse them before comparing or summing.
 */
package com.melveren.cloudpiano.bean;

/**
 * 一对多班级
 */
public class One2MoreBean {

    private String id;
    private String name;
    private String courseNum;
    private String homeworkNum;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getCourseNum() {
        return courseNum;
    }

    public String getHomeworkNum() {
        return homeworkNum;
    }
}
