/*
 * Response whose resultData is a list of One2OneBean; it may be null.
 */
package com.melveren.cloudpiano.bean;

import java.util.List;

/**
 * 接口 getClassStudentList 的返回：班级的学生。
 */
public class GsonClassStudyBean extends GsonBaseBean {

    private List<One2OneBean> resultData;

    public List<One2OneBean> getResultData() {
        return resultData;
    }
}
