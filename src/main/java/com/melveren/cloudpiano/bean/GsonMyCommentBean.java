/*
 * Returns one page of MyComment entries together with a page count under resultData.
 */
package com.melveren.cloudpiano.bean;

import com.melveren.cloudpiano.entity.MyComment;

import java.util.List;

/**
 * 接口 getMyWorksCommentList 的返回：我的评论，pages 是总页数。
 */
public class GsonMyCommentBean extends GsonBaseBean {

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
        private List<MyComment> list;

        public int getPages() {
            return pages;
        }

        public List<MyComment> getList() {
            return list;
        }
    }
}
