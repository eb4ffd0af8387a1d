/*
 * Unlike the paged student response, resultData here is the OrgStudent list itself, with no
 * wrapper object and no paging fields.
 */
package com.melveren.cloudpiano.bean;

import com.melveren.cloudpiano.entity.OrgStudent;

import java.util.List;

/**
 * 接口 getNoClassStudentList 的返回：还没有班级的学生。
 */
public class GsonOrgStudentsNoClassBean extends GsonBaseBean {

    private List<OrgStudent> resultData;

    public List<OrgStudent> getResultData() {
        return resultData;
    }
}
