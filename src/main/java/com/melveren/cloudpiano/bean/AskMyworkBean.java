/*
 * Getter-only holder for one work: its id, title and video cover.
 */
package com.melveren.cloudpiano.bean;

/**
 * 我的作品（乐社/作品列表项）
 */
public class AskMyworkBean {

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
