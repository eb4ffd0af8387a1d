/*
 * resultData is a HomeWorkDetail object itself, with no nested wrapper, so getResultData yields
 * the detail directly.
 */
package com.melveren.cloudpiano.bean;

import com.melveren.cloudpiano.entity.HomeWorkDetail;

/**
 * 接口 getHomeworkDetail 的返回：作业详情。
 */
public class GsonOrgHomeWorkDetailBean extends GsonBaseBean {

    private HomeWorkDetail resultData;

    public HomeWorkDetail getResultData() {
        return resultData;
    }
}
