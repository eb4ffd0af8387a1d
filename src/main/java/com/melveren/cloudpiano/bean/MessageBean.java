/*
 * Flat message record that pairs display text with routing fields. bizId and bizId2 get their
 * meaning from bizType, so read them together.
 */
package com.melveren.cloudpiano.bean;

/**
 * 消息：bizType 为业务类型，bizId/bizId2 为业务数据 id，sendBy 为发送人
 */
public class MessageBean {
    private String title;
    private String content;
    private String createTime;

    private String id;
    /**
     * Free text; no set of allowed values is defined here.
     */
    private String bizType;
    private String bizId;
    private String bizId2;
    private String sendBy;

    public String getId() {
        return id;
    }

    public String getBizType() {
        return bizType;
    }

    public String getBizId() {
        return bizId;
    }

    public String getBizId2() {
        return bizId2;
    }

    public String getSendBy() {
        return sendBy;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getCreateTime() {
        return createTime;
    }
}
