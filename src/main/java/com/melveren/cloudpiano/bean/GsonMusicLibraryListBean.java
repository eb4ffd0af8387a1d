/*
 * Wraps one page of library items whose element type, SelectionData, comes from the entity package
 * rather than from this bean package; resultData and its list are both null until set.
 */
package com.melveren.cloudpiano.bean;

import com.melveren.cloudpiano.entity.SelectionData;

import java.util.List;

/**
 * 接口 getMusicLibraryList 的返回：曲库分页列表。
 */
public class GsonMusicLibraryListBean extends GsonBaseBean {

    private ResultDataBean resultData;

    public ResultDataBean getResultData() {
        return resultData;
    }

    public static class ResultDataBean {
        private List<SelectionData> list;

        public List<SelectionData> getList() {
            return list;
        }
    }
}
