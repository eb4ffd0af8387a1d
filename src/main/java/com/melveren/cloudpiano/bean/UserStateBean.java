/*
 * Public-field holder whose resultData groups task totals, length and completion values, and the
 * task id.
 */
package com.melveren.cloudpiano.bean;

/**
 * 用户练琴状态，时长单位为分钟
 */
public class UserStateBean {

    public ResultData resultData;

    public static class ResultData {
        public int totalComplete;
        public int totalTime;
        public int length;
        public int complete;
        public String taskId;
    }
}
