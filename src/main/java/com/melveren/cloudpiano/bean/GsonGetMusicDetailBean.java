/*
 * Response whose resultData holds the cover, works name, author name and collect flag.
 */
package com.melveren.cloudpiano.bean;

/**
 * 接口 getMusicDetail 的返回：歌曲详情。iscollect 为 1 表示已收藏。
 */
public class GsonGetMusicDetailBean extends GsonBaseBean {

    private ResultDataBean resultData;

    public ResultDataBean getResultData() {
        return resultData;
    }

    public static class ResultDataBean {
        private String coverMax;
        private String worksName;
        private String authorName;
        /**
         * An int, so a missing flag reads as 0, the same as not collected.
         */
        private int iscollect;

        public String getCoverMax() {
            return coverMax;
        }

        public String getWorksName() {
            return worksName;
        }

        public String getAuthorName() {
            return authorName;
        }

        public int getIscollect() {
            return iscollect;
        }
    }
}
