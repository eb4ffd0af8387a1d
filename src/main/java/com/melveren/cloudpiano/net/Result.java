/*
 * Generic response envelope with a reply code, a reply message and a data holder; toString prints
 * all three fields.
 */
package com.melveren.cloudpiano.net;

public class Result<T> {

public String replyCode;
public String replyMsg;
public ResultData<T> resultData;

@Override
public String toString() {
    return "Result{" +
            "replyCode='" + replyCode + '\'' +
            ", replyMsg='" + replyMsg + '\'' +
            ", resultData=" + resultData +
            '}';
}
}
