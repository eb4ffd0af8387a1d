/*
 * Getter-only live room record: id, title, image and stream address, all as strings.
 */
package com.melveren.cloudpiano.bean;

/**
 * 直播间信息
 */
public class GetLiveRoomsBean {
    private String id;

    private String title;
    private String liveimg;
    /**
     * The stream address is stored as given and never checked here.
     */
    private String rtmpurl;

    public String getTitle() {
        return title;
    }

    public String getLiveimg() {
        return liveimg;
    }

    public String getRtmpurl() {
        return rtmpurl;
    }

    public String getId() {
        return id;
    }
}
