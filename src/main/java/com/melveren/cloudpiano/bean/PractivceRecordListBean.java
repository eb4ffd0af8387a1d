/*
 * Public-field holder for a week of practice records, one entry per day.
 */
package com.melveren.cloudpiano.bean;

import java.util.ArrayList;

/**
 * 一周练琴记录
 */
public class PractivceRecordListBean {

    public ArrayList<ResultDataBean> resultData;

    /**
     * 一天的练琴记录，时长单位为分钟
     */
    public static class ResultDataBean {
        /**
         * Floats, so fractional minutes such as 12.5 are kept.
         */
        public float length;
        public float completeTime;
        public String date;
        public int week;
        public String desc;
        public String userId;
    }
}
