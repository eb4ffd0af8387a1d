/*
 * Wraps one page of HomeworkBean entries under resultData; the getter returns the held list, so a
 * caller's edits change this object's list.
 */
package com.melveren.cloudpiano.bean;

import java.util.List;

/**
 * 接口 getHomeworkByCourseList 的返回：作业分页列表。
 */
public class GsonHomeWorkMoreBean extends GsonBaseBean {

    private ResultDataBean resultData;

    public ResultDataBean getResultData() {
        return resultData;
    }

    public static class ResultDataBean {
        private List<HomeworkBean> list;

        public List<HomeworkBean> getList() {
            return list;
        }
    }
}
