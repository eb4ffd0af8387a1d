/*
 * Returns one page of MyCollect entries together with a page count under resultData.
 */
package com.melveren.cloudpiano.bean;

import com.melveren.cloudpiano.entity.MyCollect;

import java.util.List;

/**
 * 接口 getMyCollectList 的返回：我的收藏，pages 是总页数。
 */
public class GsonMyCollectBean extends GsonBaseBean {

    private ResultDataBean resultData;

    public ResultDataBean getResultData() {
        return resultData;
    }

    public static class ResultDataBean {
        /**
         * An int that defaults to 0 when unset, so code that uses it as an upper bound sees no
         * pages at all.
         */
        private int pages;
        private List<MyCollect> list;

        public int getPages() {
            return pages;
        }

        public List<MyCollect> getList() {
            return list;
        }
    }
}
