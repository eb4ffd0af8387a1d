/*
 * Wraps one page of One2MoreBean class entries under resultData; the list getter returns the
 * stored reference, not a copy.
 */
package com.melveren.cloudpiano.bean;

import java.util.List;

/**
 * 接口 getTeacherClass2List 的返回：一对多班级分页列表。
 */
public class GsonOne2MoreBean extends GsonBaseBean {

    private ResultDataBean resultData;

    public ResultDataBean getResultData() {
        return resultData;
    }

    public static class ResultDataBean {
        private List<One2MoreBean> list;

        public List<One2MoreBean> getList() {
            return list;
        }
    }
}
