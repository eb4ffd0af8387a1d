/*
 * Response whose resultData is a flat list of MusicListInfo; it may be null.
 */
package com.melveren.cloudpiano.bean;

import com.melveren.cloudpiano.entity.MusicListInfo;

import java.util.List;

/**
 * 接口 getMyMusiclibraryDetail 的返回：我的曲谱。
 */
public class GsonGetMyMusiclibraryDetailBean extends GsonBaseBean {

    private List<MusicListInfo> resultData;

    public List<MusicListInfo> getResultData() {
        return resultData;
    }
}
