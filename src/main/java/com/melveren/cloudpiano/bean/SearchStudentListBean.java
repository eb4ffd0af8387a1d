/*
 * Public-field reply for a student search: a reply code, then a wrapper whose user list holds the
 * matches.
 */
package com.melveren.cloudpiano.bean;

import java.util.ArrayList;

/**
 * 搜索学生结果
 */
public class SearchStudentListBean {

    public int replyCode;
    public ResultData resultData;

    public static class ResultData {
        /**
         * Null rather than empty when nothing is assigned, so check it before looping.
         */
        public ArrayList<SearchStuderBean> user;
    }

    /**
     * 搜到的用户
     */
    public static class SearchStuderBean {
        public String id;
        public String niceng;
        public String headpic;
        public String phone_number;
    }
}
