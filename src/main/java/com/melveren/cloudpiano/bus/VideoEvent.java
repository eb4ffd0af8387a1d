/*
 * Both fields are public; VideoListBean has no equals override, so removing data from a list
 * matches only that same instance.
 */
package com.melveren.cloudpiano.bus;

import com.melveren.cloudpiano.bean.VideoListBean;

/**
 * 删除视频事件：type 是视频所在的列表，data 是要删除的视频。
 */
public class VideoEvent {

    public int type;
    public VideoListBean data;

    public VideoEvent(int type, VideoListBean data) {
        this.type = type;
        this.data = data;
    }
}
