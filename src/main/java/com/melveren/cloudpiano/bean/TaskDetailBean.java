/*
 * Public-field task-card reply: a reply code and one entry per day.
 */
package com.melveren.cloudpiano.bean;

import java.util.ArrayList;

/**
 * 练琴任务卡详情
 */
public class TaskDetailBean {

    public int replyCode;
    public ArrayList<TaskDetailData> resultData;

    /**
     * 一天的任务，时长单位为分钟
     */
    public static class TaskDetailData {
        public String date;
        public int week;
        public String AgreedTime;
        public int planTime;
        /**
         * planTime is an int while completeTime and length are floats, so convert before comparing
         * them.
         */
        public float completeTime;
        public float length;
        public int isComplete;
        public int isPlan;
        public String teacherId;
        public String studentId;
    }
}
