/*
 * Response whose resultData is a list of id, name and classHour entries.
 */
package com.melveren.cloudpiano.bean;

import java.util.List;

/**
 * 接口 getCourse2List / getMyCourse2List 的返回：课时列表。
 */
public class GsonGetCourseListBean extends GsonBaseBean {

    private List<ResultDataBean> resultData;

    public List<ResultDataBean> getResultData() {
        return resultData;
    }

    /**
     * Getter-only entry; all three fields are strings.
     */
    public static class ResultDataBean {
        private String id;
        private String name;
        /**
         * A string, so it must be parsed before any arithmetic.
         */
        private String classHour;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getClassHour() {
            return classHour;
        }
    }
}
