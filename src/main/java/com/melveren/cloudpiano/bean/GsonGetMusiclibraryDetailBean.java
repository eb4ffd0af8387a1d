/*
 * Response with two parts in resultData: a nested EduMusiclibraryBean record and a list of
 * MusicListInfo. Callers must check each level for null before reading fields. The nested record
 * is getter-only, and all four of its fields are strings.
 */
package com.melveren.cloudpiano.bean;

import com.melveren.cloudpiano.entity.MusicListInfo;

import java.util.List;

/**
 * 接口 getMusiclibraryDetail 的返回：曲谱集信息和其中的曲谱。
 */
public class GsonGetMusiclibraryDetailBean extends GsonBaseBean {

    private ResultDataBean resultData;

    public ResultDataBean getResultData() {
        return resultData;
    }

    public static class ResultDataBean {
        /**
         * Null if the response has no such object, even when musicList is present.
         */
        private EduMusiclibraryBean eduMusiclibrary;
        /**
         * The list may be null and is independent of the record above.
         */
        private List<MusicListInfo> musicList;

        public EduMusiclibraryBean getEduMusiclibrary() {
            return eduMusiclibrary;
        }

        public List<MusicListInfo> getMusicList() {
            return musicList;
        }

        /**
         * 曲谱集
         */
        public static class EduMusiclibraryBean {
            private String name;
            private String author;
            /**
             * The field name is amout and must match the response key exactly; its value is a
             * string.
             */
            private String amout;
            private String cover;

            public String getName() {
                return name;
            }

            public String getAuthor() {
                return author;
            }

            public String getAmout() {
                return amout;
            }

            public String getCover() {
                return cover;
            }
        }
    }
}
