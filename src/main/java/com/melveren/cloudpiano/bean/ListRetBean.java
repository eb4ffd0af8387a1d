/*
 * Holds one string, keys, which callers can both read and replace.
 */
package com.melveren.cloudpiano.bean;

/**
 * 直播列表项
 */
public class ListRetBean {

    private String keys;

    public String getKeys() {
        return keys;
    }

    public void setKeys(String keys) {
        this.keys = keys;
    }
}
