/*
 * Wraps one page of OpenClassBean entries under resultData; the list getter returns the stored
 * reference, not a copy.
 */
package com.melveren.cloudpiano.bean;

import java.util.List;

/**
 * 接口 getOpenClassList 的返回：公开课分页列表。
 */
public class GsonOpenClassBean extends GsonBaseBean {

    private ResultDataBean resultData;

    public ResultDataBean getResultData() {
        return resultData;
    }

    public static class ResultDataBean {
        private List<OpenClassBean> list;

        public List<OpenClassBean> getList() {
            return list;
        }
    }
}
