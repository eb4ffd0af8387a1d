/*
 * resultData is an OrgPersonalCenter object itself, with no nested wrapper, so getResultData
 * returns the homepage data directly.
 */
package com.melveren.cloudpiano.bean;

import com.melveren.cloudpiano.entity.OrgPersonalCenter;

/**
 * 接口 getHomepage 的返回：机构里学生的个人主页。
 */
public class GsonOrgPersonalCenterBean extends GsonBaseBean {

    private OrgPersonalCenter resultData;

    public OrgPersonalCenter getResultData() {
        return resultData;
    }
}
