/*
 * Has the same field set as the password-login result but is a separate class, so a change to one
 * login shape does not carry over to the other. Each field is a string read through a getter.
 */
package com.melveren.cloudpiano.bean;

/**
 * 接口 aLogin 的返回（验证码登录）：用户 id、类型、头像、昵称和密码。
 */
public class GsonaLoginBean extends GsonBaseBean {

    private ResultDataBean resultData;

    public ResultDataBean getResultData() {
        return resultData;
    }

    public static class ResultDataBean {
        private String userId;
        private String userType;
        private String headpic;
        private String niceng;
        private String password;

        public String getUserId() {
            return userId;
        }

        public String getUserType() {
            return userType;
        }

        public String getHeadpic() {
            return headpic;
        }

        public String getNiceng() {
            return niceng;
        }

        public String getPassword() {
            return password;
        }
    }
}
