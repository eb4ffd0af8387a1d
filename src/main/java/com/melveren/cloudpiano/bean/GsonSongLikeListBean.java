/*
 * Wraps one page of SongLikeBean entries under resultData; the list getter returns the stored
 * reference, not a copy.
 */
package com.melveren.cloudpiano.bean;

import java.util.List;

/**
 * 接口 getSongLikeList 的返回：我喜欢的歌曲分页列表。
 */
public class GsonSongLikeListBean extends GsonBaseBean {

    private ResultDataBean resultData;

    public ResultDataBean getResultData() {
        return resultData;
    }

    public static class ResultDataBean {
        private List<SongLikeBean> list;

        public List<SongLikeBean> getList() {
            return list;
        }
    }
}
