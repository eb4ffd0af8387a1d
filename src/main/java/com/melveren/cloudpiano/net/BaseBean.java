/*
 * Result of one request, carrying the request code, a success flag, status and reply codes, a
 * message, the raw content and the parsed JSON object or array. The setters interact:
 * setStatusCode also overwrites replyCode, so setReplyCode must come after it to keep a separate
 * reply code. setJsonObject also overwrites replyMsg from the object's replyMsg field. Only
 * toString reads statusCode and content.
 */
package com.melveren.cloudpiano.net;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * NetHelper 请求结果：请求码、是否成功、状态码/回复码、回复信息和解析后的内容。
 */
public class BaseBean {

    private int requestCode;
    private boolean isSuccess;
    private int statusCode;
    private int replyCode;
    private String replyMsg;
    private String content;
    private JSONObject jsonObject;
    private JSONArray jsonArray;

    public int getRequestCode() {
        return requestCode;
    }

    public void setRequestCode(int requestCode) {
        this.requestCode = requestCode;
    }

    public boolean isSuccess() {
        return isSuccess;
    }

    public void setIsSuccess(boolean isSuccess) {
        this.isSuccess = isSuccess;
    }

    /**
     * HTTP 状态码。回复码没有另外给出时就是这个状态码（调用方拿它和 NetConstant.RESULT_OK 比较）。
     */
    public void setStatusCode(int statusCode) {
        this.statusCode = statusCode;
        // Calling this after setReplyCode would replace the reply code with the HTTP status.
        this.replyCode = statusCode;
    }

    public int getReplyCode() {
        return replyCode;
    }

    public void setReplyCode(int replyCode) {
        this.replyCode = replyCode;
    }

    public String getReplyMsg() {
        return replyMsg;
    }

    public void setReplyMsg(String replyMsg) {
        this.replyMsg = replyMsg;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public JSONObject getJsonObject() {
        return jsonObject;
    }

    public void setJsonObject(JSONObject jsonObject) {
        this.jsonObject = jsonObject;
        // The object must not be null, or optString throws NullPointerException. It replaces any
        // message set earlier through setReplyMsg.
        this.replyMsg = jsonObject.optString("replyMsg");
    }

    public JSONArray getJsonArray() {
        return jsonArray;
    }

    public void setJsonArray(JSONArray jsonArray) {
        this.jsonArray = jsonArray;
    }

    @Override
    public String toString() {
        return "BaseBean{" +
                "requestCode=" + requestCode +
                ", isSuccess=" + isSuccess +
                ", statusCode=" + statusCode +
                ", replyCode=" + replyCode +
                ", replyMsg='" + replyMsg + '\'' +
                ", content='" + content + '\'' +
                ", jsonObject=" + jsonObject +
                ", jsonArray=" + jsonArray +
                '}';
    }
}
