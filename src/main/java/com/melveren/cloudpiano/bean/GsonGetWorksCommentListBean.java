/*
 * Paged comments response. resultData holds an int total and a list of ListBean, and each ListBean
 * is a getter-only comment record. Callers check resultData and list for null before reading.
 */
package com.melveren.cloudpiano.bean;

import java.util.List;

/**
 * 接口 getWorksCommentList 的返回：作品评论的分页列表和评论总数。
 */
public class GsonGetWorksCommentListBean extends GsonBaseBean {

    private ResultDataBean resultData;

    public ResultDataBean getResultData() {
        return resultData;
    }

    public static class ResultDataBean {
        /**
         * An int total kept apart from the page list, so it can exceed the size of the list
         * returned.
         */
        private int total;
        /**
         * Holds the current page only, and may be null.
         */
        private List<ListBean> list;

        public int getTotal() {
            return total;
        }

        public List<ListBean> getList() {
            return list;
        }

        /**
         * 一条评论：评论人、内容、时间和回复数
         */
        public static class ListBean {
            private String id;
            private String userId;
            private String niceng;
            private String headpic;
            private String content;
            private String createTime;
            /**
             * An int, so a missing value reads as 0.
             */
            private int replyAmount;

            public String getId() {
                return id;
            }

            public String getUserId() {
                return userId;
            }

            public String getNiceng() {
                return niceng;
            }

            public String getHeadpic() {
                return headpic;
            }

            public String getContent() {
                return content;
            }

            public String getCreateTime() {
                return createTime;
            }

            public int getReplyAmount() {
                return replyAmount;
            }
        }
    }
}
