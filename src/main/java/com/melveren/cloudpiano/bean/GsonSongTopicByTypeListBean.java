/*
 * resultData is a flat list of playlists for one category, each with an id, a name and a cover.
 * The nested ResultDataBean is scoped to this outer class, so it is distinct from the classes of
 * the same name in other beans.
 */
package com.melveren.cloudpiano.bean;

import java.util.List;

/**
 * 接口 getSongTopicByTypeList 的返回：一个分类下的歌单。
 */
public class GsonSongTopicByTypeListBean extends GsonBaseBean {

    private List<ResultDataBean> resultData;

    public List<ResultDataBean> getResultData() {
        return resultData;
    }

    /**
     * 歌单
     */
    public static class ResultDataBean {
        private String id;
        private String name;
        private String cover;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getCover() {
            return cover;
        }
    }
}
