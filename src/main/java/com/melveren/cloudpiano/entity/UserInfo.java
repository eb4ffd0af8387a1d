/*
 * Holds the logged-in user's id and role, both as Strings with setters, so they can be filled in
 * after login.
 */
package com.melveren.cloudpiano.entity;

/**
 * 登录信息：用户 id 和用户身份
 */
public class UserInfo {

    private String userId;
    private String userType;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserType() {
        return userType;
    }

    public void setUserType(String userType) {
        this.userType = userType;
    }
}
