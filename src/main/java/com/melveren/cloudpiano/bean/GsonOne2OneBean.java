/*
 * Wraps one page of One2OneBean student entries under resultData; the list getter returns the
 * stored reference, not a copy.
 */
package com.melveren.cloudpiano.bean;

import java.util.List;

/**
 * 接口 getTeacherClass1List 的返回：一对一学生分页列表。
 */
public class GsonOne2OneBean extends GsonBaseBean {

    private ResultDataBean resultData;

    public ResultDataBean getResultData() {
        return resultData;
    }

    public static class ResultDataBean {
        private List<One2OneBean> list;

        public List<One2OneBean> getList() {
            return list;
        }
    }
}
