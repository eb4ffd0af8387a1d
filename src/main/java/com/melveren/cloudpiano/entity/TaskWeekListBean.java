/*
 * Holds one day of a weekly practice-task chart: taskDate and the planned duration in minutes.
 */
package com.melveren.cloudpiano.entity;

/**
 * 一天的练琴任务时长（分钟）
 */
public class TaskWeekListBean {

    private String taskDate;
    private int duration;

    public String getTaskDate() {
        return taskDate;
    }

    public int getDuration() {
        return duration;
    }
}
