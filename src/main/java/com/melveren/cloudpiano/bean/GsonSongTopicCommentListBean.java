/*
 * Pairs one page of MusicListCommentBean entries with the overall comment count under resultData.
 */
package com.melveren.cloudpiano.bean;

import java.util.List;

/**
 * 接口 getSongTopicCommentList 的返回：歌单评论分页列表和评论总数。
 */
public class GsonSongTopicCommentListBean extends GsonBaseBean {

    private ResultDataBean resultData;

    public ResultDataBean getResultData() {
        return resultData;
    }

    public static class ResultDataBean {
        /**
         * An int, so it reads 0 rather than null when unset.
         */
        private int total;
        private List<MusicListCommentBean> list;

        public int getTotal() {
            return total;
        }

        public List<MusicListCommentBean> getList() {
            return list;
        }
    }
}
