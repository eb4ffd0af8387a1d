/*
 * Response whose resultData is a list of CourseListBean; it may be null.
 */
package com.melveren.cloudpiano.bean;

import java.util.List;

/**
 * 接口 getCourseList / getMyCourseList 的返回：课程列表。
 */
public class GsonCourseListBean extends GsonBaseBean {

    private List<CourseListBean> resultData;

    public List<CourseListBean> getResultData() {
        return resultData;
    }
}
