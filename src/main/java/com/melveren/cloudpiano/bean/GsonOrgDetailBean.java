/*
 * Gathers an organization's detail into one resultData that mixes a text brief with three lists.
 * OpenClassBean and HomeworkBean are also element types in other responses shown here, such as the
 * open-class and homework lists, so a change to either class affects those responses too.
 */
package com.melveren.cloudpiano.bean;

import java.util.List;

/**
 * 接口 getBranchDetail 的返回：机构详情。
 */
public class GsonOrgDetailBean extends GsonBaseBean {

    private ResultDataBean resultData;

    public ResultDataBean getResultData() {
        return resultData;
    }

    public static class ResultDataBean {
        private List<BranchImageBean> branchImageList;
        private String brief;
        private List<OpenClassBean> openClassList;
        private List<HomeworkBean> homeworkList;

        public List<BranchImageBean> getBranchImageList() {
            return branchImageList;
        }

        public String getBrief() {
            return brief;
        }

        public List<OpenClassBean> getOpenClassList() {
            return openClassList;
        }

        public List<HomeworkBean> getHomeworkList() {
            return homeworkList;
        }
    }
}
