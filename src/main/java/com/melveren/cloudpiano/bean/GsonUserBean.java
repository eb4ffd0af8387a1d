/*
 * resultData is a UserInfoData object itself, with no wrapper, and one class serves several
 * profile responses.
 */
package com.melveren.cloudpiano.bean;

import com.melveren.cloudpiano.entity.UserInfoData;

/**
 * 接口 getMyInfo / getVInfo / getUserByPhoneNum 等的返回：用户资料。
 */
public class GsonUserBean extends GsonBaseBean {

    private UserInfoData resultData;

    public UserInfoData getResultData() {
        return resultData;
    }
}
