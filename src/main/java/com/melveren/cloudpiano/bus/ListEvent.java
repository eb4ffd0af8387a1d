/*
 * Generic event wrapping a list; the list reference is stored as given, so sender and receivers
 * share the same instance.
 */
package com.melveren.cloudpiano.bus;

import java.util.List;

/**
 * 带一个列表的事件（如选好的曲谱）。
 */
public class ListEvent<T> {

    private List<T> list;

    public ListEvent(List<T> list) {
        this.list = list;
    }

    public List<T> getList() {
        return list;
    }
}
