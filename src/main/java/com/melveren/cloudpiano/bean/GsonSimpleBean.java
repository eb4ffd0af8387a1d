/*
 * resultData is a single string; nothing here parses or checks the text.
 */
package com.melveren.cloudpiano.bean;

/**
 * 只有一个文本结果的返回，例如验证码的 smId、注册的用户 id、绑定状态 "1"。
 */
public class GsonSimpleBean extends GsonBaseBean {

    private String resultData;

    public String getResultData() {
        return resultData;
    }
}
