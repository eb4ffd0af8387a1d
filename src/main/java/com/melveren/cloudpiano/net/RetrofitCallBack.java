package com.melveren.cloudpiano.net;

import okhttp3.HttpUrl;

/**
 * retrofit 自定义回调
 */

public interface RetrofitCallBack {

    /**
     * Success callback. It receives the request URL and the parsed response body.
     */
    void OnSuccess(HttpUrl httpUrl, Object response);

    void OnFailed(int errorCode, String errorMsg);

    void OnOtherException(int errorCode, String errorMsg);
}
