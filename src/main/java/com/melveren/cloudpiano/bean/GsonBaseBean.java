package com.melveren.cloudpiano.bean;

/**
 * Retrofit 接口返回的公共部分：replyCode 为 "0" 表示成功，replyMsg 是服务器给的提示。
 * 各接口的 Gson 类继承它，再加上自己的 resultData。
 */
public class GsonBaseBean {

    private String replyCode;
    private String replyMsg;

    public String getReplyCode() {
        return replyCode;
    }

    public String getReplyMsg() {
        return replyMsg;
    }
}
