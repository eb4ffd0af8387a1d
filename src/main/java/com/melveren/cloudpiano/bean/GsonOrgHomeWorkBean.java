/*
 * Pairs one page of OrgHomeWork entries with an overall homework count under resultData.
 */
package com.melveren.cloudpiano.bean;

import com.melveren.cloudpiano.entity.OrgHomeWork;

import java.util.List;

/**
 * 接口 getHomeworkList 的返回：机构作业分页列表和作业总数。
 */
public class GsonOrgHomeWorkBean extends GsonBaseBean {

    private ResultDataBean resultData;

    public ResultDataBean getResultData() {
        return resultData;
    }

    public static class ResultDataBean {
        /**
         * An int, so it reads 0 rather than null when unset; it counts every homework, not just
         * this page.
         */
        private int total;
        private List<OrgHomeWork> list;

        public int getTotal() {
            return total;
        }

        public List<OrgHomeWork> getList() {
            return list;
        }
    }
}
