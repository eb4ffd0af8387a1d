/*
 * resultData is an OrgLearningHome object itself, with no nested wrapper, so getResultData yields
 * it directly.
 */
package com.melveren.cloudpiano.bean;

import com.melveren.cloudpiano.entity.OrgLearningHome;

/**
 * 接口 getBranchIndex 的返回：机构学习首页。
 */
public class GsonOrgLearningHomeBean extends GsonBaseBean {

    private OrgLearningHome resultData;

    public OrgLearningHome getResultData() {
        return resultData;
    }
}
