/*
 * Wraps one page of SongPlayBean entries under resultData; the list getter returns the stored
 * reference, not a copy.
 */
package com.melveren.cloudpiano.bean;

import java.util.List;

/**
 * 接口 getSongPlayList 的返回：播放记录分页列表。
 */
public class GsonSongPlayListBean extends GsonBaseBean {

    private ResultDataBean resultData;

    public ResultDataBean getResultData() {
        return resultData;
    }

    public static class ResultDataBean {
        private List<SongPlayBean> list;

        public List<SongPlayBean> getList() {
            return list;
        }
    }
}
