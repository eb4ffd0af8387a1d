/*
 * Response whose resultData is a plain list of strings; it may be null.
 */
package com.melveren.cloudpiano.bean;

import java.util.List;

/**
 * 接口 getCommentContent 的返回：老师点评用的常用评语。
 */
public class GsonEasyRecordBean extends GsonBaseBean {

    private List<String> resultData;

    public List<String> getResultData() {
        return resultData;
    }
}
