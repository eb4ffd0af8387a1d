/*
 * Wraps a list of works under data; getData returns the stored list itself, or null if it was
 * never set.
 */
package com.melveren.cloudpiano.entity;

import java.util.List;

/**
 * 大师/达人作品列表
 */
public class MMaster {

    private List<MMasterData> data;

    public List<MMasterData> getData() {
        return data;
    }

    public void setData(List<MMasterData> data) {
        this.data = data;
    }
}
