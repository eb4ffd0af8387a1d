/*
 * Response whose resultData is a list of MusicListBean; it may be null.
 */
package com.melveren.cloudpiano.bean;

import java.util.List;

/**
 * 接口 getMusicItemList / getWorksMidiMusicitemList 的返回：曲谱页列表。
 */
public class GsonGetMusicItemListBean extends GsonBaseBean {

    private List<MusicListBean> resultData;

    public List<MusicListBean> getResultData() {
        return resultData;
    }
}
