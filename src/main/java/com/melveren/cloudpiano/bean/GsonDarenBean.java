/*
 * Response whose resultData is a list of UserInfoData. The list itself may be null.
 */
package com.melveren.cloudpiano.bean;

import com.melveren.cloudpiano.entity.UserInfoData;

import java.util.List;

/**
 * 接口 getHeatUserList 的返回（达人榜）：用户列表，每人 id、niceng、headpic。
 */
public class GsonDarenBean extends GsonBaseBean {

    private List<UserInfoData> resultData;

    public List<UserInfoData> getResultData() {
        return resultData;
    }
}
