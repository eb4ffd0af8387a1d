/*
 * One shape serves two student-list responses: resultData wraps a page of OrgStudent entries, so
 * any change to this class affects both responses.
 */
package com.melveren.cloudpiano.bean;

import com.melveren.cloudpiano.entity.OrgStudent;

import java.util.List;

/**
 * 接口 getTeacherStudentList / getBranchStudentList 的返回：学生分页列表。
 */
public class GsonOrgStudentsBean extends GsonBaseBean {

    private ResultDataBean resultData;

    public ResultDataBean getResultData() {
        return resultData;
    }

    public static class ResultDataBean {
        private List<OrgStudent> list;

        public List<OrgStudent> getList() {
            return list;
        }
    }
}
