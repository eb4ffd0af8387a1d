/*
 * Groups three lists under resultData, all of the same HomeworkBean element type, so one item
 * layout serves every list. The lists differ only by field name, and each getter returns the
 * stored list itself rather than a copy.
 */
package com.melveren.cloudpiano.bean;

import java.util.List;

/**
 * 接口 getHomework 的返回：我的作业、示范作业和其他学生的作业。
 */
public class GsonHomeWorkBean extends GsonBaseBean {

    private ResultDataBean resultData;

    public ResultDataBean getResultData() {
        return resultData;
    }

    public static class ResultDataBean {
        private List<HomeworkBean> myHomeworkList;
        private List<HomeworkBean> homeworkList;
        private List<HomeworkBean> homeworkList2;

        public List<HomeworkBean> getMyHomeworkList() {
            return myHomeworkList;
        }

        public List<HomeworkBean> getHomeworkList() {
            return homeworkList;
        }

        public List<HomeworkBean> getHomeworkList2() {
            return homeworkList2;
        }
    }
}
