/*
 * Response whose resultData is a single CourseListBean; it may be null.
 */
package com.melveren.cloudpiano.bean;

/**
 * 接口 getCourseDetail / getReadyHomework 的返回：一节课的详情。
 */
public class GsonCourseDetailBean extends GsonBaseBean {

    private CourseListBean resultData;

    public CourseListBean getResultData() {
        return resultData;
    }
}
