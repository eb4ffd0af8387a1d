/*
 * Read-only song list card with two ids, a name and a cover; MusicRoomBeanGson carries these in
 * songTopicList.
 */
package com.melveren.cloudpiano.bean;

/**
 * 歌单：bizId 为收藏的歌单 id
 */
public class WorksSongTopicBean {

    private String id;
    private String bizId;
    private String name;
    private String cover;

    public String getId() {
        return id;
    }

    public String getBizId() {
        return bizId;
    }

    public String getName() {
        return name;
    }

    public String getCover() {
        return cover;
    }
}
