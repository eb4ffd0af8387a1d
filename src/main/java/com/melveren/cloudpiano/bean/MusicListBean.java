/*
 * Serializable, so it can be passed on as a whole object; name and cover can be changed after
 * creation, but id has no setter.
 */
package com.melveren.cloudpiano.bean;

import java.io.Serializable;

/**
 * 曲谱
 */
public class MusicListBean implements Serializable {

    private String id;
    private String name;
    private String cover;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }
}
