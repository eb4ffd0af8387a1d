package com.almevel.framework.base;

/**
 * Reply of a request: replyCode "0" is success.
 */
public class BaseResult {
    public String replyCode;
    public String replyMsg;
}
