/*
 * Wraps one page of OrganizationBean entries under resultData; the list getter returns the stored
 * reference, not a copy.
 */
package com.melveren.cloudpiano.bean;

import java.util.List;

/**
 * 接口 getBranchList 的返回：机构分页列表。
 */
public class GsonOrganizationBean extends GsonBaseBean {

    private ResultDataBean resultData;

    public ResultDataBean getResultData() {
        return resultData;
    }

    public static class ResultDataBean {
        private List<OrganizationBean> list;

        public List<OrganizationBean> getList() {
            return list;
        }
    }
}
