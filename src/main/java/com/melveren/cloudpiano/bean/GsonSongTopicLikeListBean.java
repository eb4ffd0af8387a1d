/*
 * Wraps one page of WorksSongTopicBean entries under resultData, the same element type that the
 * category tree uses for its playlists.
 */
package com.melveren.cloudpiano.bean;

import java.util.List;

/**
 * 接口 getSongTopicLikeList 的返回：我收藏的歌单分页列表。
 */
public class GsonSongTopicLikeListBean extends GsonBaseBean {

    private ResultDataBean resultData;

    public ResultDataBean getResultData() {
        return resultData;
    }

    public static class ResultDataBean {
        private List<WorksSongTopicBean> list;

        public List<WorksSongTopicBean> getList() {
            return list;
        }
    }
}
