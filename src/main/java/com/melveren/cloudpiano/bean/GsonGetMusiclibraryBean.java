/*
 * Paged response: resultData holds a list of MusicLibraryBean plus a count string.
 */
package com.melveren.cloudpiano.bean;

import com.melveren.cloudpiano.entity.MusicLibraryBean;

import java.util.List;

/**
 * 接口 getMusiclibrary 的返回：曲谱库分页列表和“我的曲谱”数量。
 */
public class GsonGetMusiclibraryBean extends GsonBaseBean {

    private ResultDataBean resultData;

    public ResultDataBean getResultData() {
        return resultData;
    }

    public static class ResultDataBean {
        private List<MusicLibraryBean> list;
        /**
         * A string, so a caller needs parsing to use it as a number, and it may be null.
         */
        private String myMusicNum;

        public List<MusicLibraryBean> getList() {
            return list;
        }

        public String getMyMusicNum() {
            return myMusicNum;
        }
    }
}
