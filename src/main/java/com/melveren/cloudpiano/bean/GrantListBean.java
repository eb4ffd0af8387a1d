/*
 * Getter-only list item with id, title, niceng, headpic and video cover.
 */
package com.melveren.cloudpiano.bean;

/**
 * 大师课作品
 */
public class GrantListBean {

    private String id;
    private String title;
    private String niceng;
    private String headpic;
    private String videoCover;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getNiceng() {
        return niceng;
    }

    public String getHeadpic() {
        return headpic;
    }

    public String getVideoCover() {
        return videoCover;
    }
}
