/*
 * resultData is a bare int, so an unset value reads 0, not null.
 */
package com.melveren.cloudpiano.bean;

/**
 * 接口 getUnreadMessage 的返回（未读消息）。
 */
public class GsonSampleIntBean extends GsonBaseBean {
    private int resultData;

    public int getResultData() {
        return resultData;
    }
}
