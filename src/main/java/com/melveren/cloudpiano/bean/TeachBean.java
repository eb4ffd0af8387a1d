/*
 * Public-field lesson detail reply: a reply code, then an item holding a list of class notes and
 * the task as one string.
 */
package com.melveren.cloudpiano.bean;

import java.util.List;

/**
 * 上课详情：课堂笔记和练琴任务
 */
public class TeachBean {

    public int replyCode;
    public ItemDetail resultData;

    public static class ItemDetail {
        public List<CommentBean> comments;
        public String task;
    }

    /**
     * 课堂笔记
     */
    public static class CommentBean {
        public String comments;
        public String time;
    }
}
