/*
 * Wraps one page of WorksBean entries under resultData; one shape serves both work-list responses.
 */
package com.melveren.cloudpiano.bean;

import java.util.List;

/**
 * 接口 getMyWorksList / postCircleWorks 的返回：作品分页列表。
 */
public class GsonWorkListBean extends GsonBaseBean {

    private ResultDataBean resultData;

    public ResultDataBean getResultData() {
        return resultData;
    }

    public static class ResultDataBean {
        private List<WorksBean> list;

        public List<WorksBean> getList() {
            return list;
        }
    }
}
