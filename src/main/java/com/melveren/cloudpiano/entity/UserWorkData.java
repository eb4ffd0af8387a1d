/*
 * Holds one work shown in a personal centre: its id, title and video cover. OrgPersonalCenter
 * returns a list of these.
 */
package com.melveren.cloudpiano.entity;

/**
 * 个人中心的作品
 */
public class UserWorkData {

    private String id;
    private String title;
    private String videoCover;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getVideoCover() {
        return videoCover;
    }
}
