/*
 * Reply holding a reply code and a list of practice tasks, each with a name, an id and minute
 * totals.
 */
package com.melveren.cloudpiano.bean;

import java.util.List;

/**
 * 练琴任务列表
 */
public class PracticeroomBean {

    /**
     * Check this code before trusting resultData.
     */
    private int replyCode;
    private List<ResultDataBean> resultData;

    public int getReplyCode() {
        return replyCode;
    }

    public List<ResultDataBean> getResultData() {
        return resultData;
    }

    /**
     * 练琴任务，时长单位为分钟
     */
    public static class ResultDataBean {
        private String name;
        private String taskId;
        /**
         * Both are ints, so cast before dividing: 15/30 in int arithmetic is 0, not 0.5.
         */
        private int totalTime;
        private int totalComplete;

        public String getName() {
            return name;
        }

        public String getTaskId() {
            return taskId;
        }

        public int getTotalTime() {
            return totalTime;
        }

        public int getTotalComplete() {
            return totalComplete;
        }
    }
}
