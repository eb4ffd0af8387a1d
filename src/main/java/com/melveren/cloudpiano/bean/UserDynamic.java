/*
 * Read-only feed item of a user's activity: an id, title, user name, play count and video cover;
 * playAmount defaults to 0 when a reply leaves it out.
 */
package com.melveren.cloudpiano.bean;

/**
 * 用户动态
 */
public class UserDynamic {
    private String id;
    private String title;
    private String userName;
    private int playAmount;
    private String videoCover;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getUserName() {
        return userName;
    }

    public int getPlayAmount() {
        return playAmount;
    }

    public String getVideoCover() {
        return videoCover;
    }
}
