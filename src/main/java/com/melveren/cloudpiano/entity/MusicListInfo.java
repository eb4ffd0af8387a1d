/*
 * Holds one entry of the user's own score list: id, name and amout, the page count stored as a
 * String.
 */
package com.melveren.cloudpiano.entity;

/**
 * 我的曲谱：amout 为页数
 */
public class MusicListInfo {

    private String id;
    private String name;
    private String amout;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getAmout() {
        return amout;
    }
}
