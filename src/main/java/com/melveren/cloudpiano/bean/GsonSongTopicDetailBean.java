/*
 * Describes one playlist in full under resultData: text fields, three counters, a collected flag
 * and the song list. The counters are ints that default to 0, while the flag is a string rather
 * than a boolean, so only its text tells its state.
 */
package com.melveren.cloudpiano.bean;

import java.util.List;

/**
 * 接口 getSongTopicDetail 的返回：歌单详情和其中的歌曲。iscollect 为 "1" 表示已收藏。
 */
public class GsonSongTopicDetailBean extends GsonBaseBean {

    private ResultDataBean resultData;

    public ResultDataBean getResultData() {
        return resultData;
    }

    public static class ResultDataBean {
        private String name;
        private String cover;
        private String brief;
        /**
         * These counters are primitive ints, so a value that is never set reads 0.
         */
        private int playNum;
        private int commentNum;
        private int collectNum;
        /**
         * Compare it with "1".equals(iscollect), so a null value gives false instead of throwing.
         */
        private String iscollect;
        private List<SongListBean> songList;

        public String getName() {
            return name;
        }

        public String getCover() {
            return cover;
        }

        public String getBrief() {
            return brief;
        }

        public int getPlayNum() {
            return playNum;
        }

        public int getCommentNum() {
            return commentNum;
        }

        public int getCollectNum() {
            return collectNum;
        }

        public String getIscollect() {
            return iscollect;
        }

        public List<SongListBean> getSongList() {
            return songList;
        }
    }
}
