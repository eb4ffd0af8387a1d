/*
 * Single-method callback a list adapter calls after a collect change.
 */
package com.melveren.cloudpiano.utils;

/**
 * 列表项里收藏 / 取消收藏成功后通知页面（页面重新取列表）
 */
public interface AdapterCallback {
    void collect();
}
