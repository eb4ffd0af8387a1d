/*
 * Holds the replies to one comment in two levels: resultData wraps a list, and each entry in it
 * carries a nickname, the reply text and a time, all as strings. No setters exist, so values
 * arrive only through the private fields.
 */
package com.melveren.cloudpiano.bean;

import java.util.List;

/**
 * 接口 getWorksCommentReplyList 的返回：一条评论的回复列表。
 */
public class GsonGetWorksCommentReplyListBean extends GsonBaseBean {

    private ResultDataBean resultData;

    public ResultDataBean getResultData() {
        return resultData;
    }

    public static class ResultDataBean {
        /**
         * Object fields default to null, so this list is null until something sets it; check it
         * before iterating.
         */
        private List<ListBean> list;

        public List<ListBean> getList() {
            return list;
        }

        /**
         * 一条回复：回复人昵称、内容和时间
         */
        public static class ListBean {
            private String niceng;
            private String content;
            /**
             * Kept as raw text; nothing here parses or checks its format.
             */
            private String createTime;

            public String getNiceng() {
                return niceng;
            }

            public String getContent() {
                return content;
            }

            public String getCreateTime() {
                return createTime;
            }
        }
    }
}
