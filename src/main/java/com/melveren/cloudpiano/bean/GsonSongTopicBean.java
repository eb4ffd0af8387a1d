/*
 * resultData is a list of categories, and each category holds its own list of WorksSongTopicBean
 * playlists, so the data forms a two-level tree from category to playlist. The top level is a
 * list, not a wrapper object.
 */
package com.melveren.cloudpiano.bean;

import java.util.List;

/**
 * 接口 getSongTopic 的返回：歌单分类，每类带它的歌单。
 */
public class GsonSongTopicBean extends GsonBaseBean {

    private List<ResultDataBean> resultData;

    public List<ResultDataBean> getResultData() {
        return resultData;
    }

    /**
     * 歌单分类：id 即 songtypeId
     */
    public static class ResultDataBean {
        private String id;
        private String name;
        /**
         * Null when unset; nothing here replaces it with an empty list.
         */
        private List<WorksSongTopicBean> songTopicList;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public List<WorksSongTopicBean> getSongTopicList() {
            return songTopicList;
        }
    }
}
