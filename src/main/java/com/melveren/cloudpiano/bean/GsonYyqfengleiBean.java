/*
 * resultData is a flat list of work categories, and each category is only an id and a name, both
 * strings.
 */
package com.melveren.cloudpiano.bean;

import java.util.List;

/**
 * 接口 getWorksMusicCommunitytypeList 的返回：音乐圈作品分类。
 */
public class GsonYyqfengleiBean extends GsonBaseBean {

    private List<ResultDataBean> resultData;

    public List<ResultDataBean> getResultData() {
        return resultData;
    }

    /**
     * 作品分类
     */
    public static class ResultDataBean {
        /**
         * Ids are text, so compare them with equals rather than ==.
         */
        private String id;
        private String name;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }
    }
}
