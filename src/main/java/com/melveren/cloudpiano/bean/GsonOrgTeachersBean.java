/*
 * Wraps one page of OrgTeacher entries under resultData; the getter returns the stored list
 * itself, so it is null until set.
 */
package com.melveren.cloudpiano.bean;

import com.melveren.cloudpiano.entity.OrgTeacher;

import java.util.List;

/**
 * 接口 getBranchTeacherList 的返回：老师分页列表。
 */
public class GsonOrgTeachersBean extends GsonBaseBean {

    private ResultDataBean resultData;

    public ResultDataBean getResultData() {
        return resultData;
    }

    public static class ResultDataBean {
        private List<OrgTeacher> list;

        public List<OrgTeacher> getList() {
            return list;
        }
    }
}
