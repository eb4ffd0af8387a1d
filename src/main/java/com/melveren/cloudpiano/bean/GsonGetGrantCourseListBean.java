/*
 * Paged response: resultData wraps a list of GrantListBean.
 */
package com.melveren.cloudpiano.bean;

import java.util.List;

/**
 * 接口 getGrantCourseList 的返回：大师课分页列表。
 */
public class GsonGetGrantCourseListBean extends GsonBaseBean {

    private ResultDataBean resultData;

    public ResultDataBean getResultData() {
        return resultData;
    }

    public static class ResultDataBean {
        /**
         * Only the list is mapped from the page object; no other page fields are kept.
         */
        private List<GrantListBean> list;

        public List<GrantListBean> getList() {
            return list;
        }
    }
}
