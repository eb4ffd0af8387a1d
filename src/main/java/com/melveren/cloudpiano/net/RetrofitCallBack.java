package com.melveren.cloudpiano.net;

import okhttp3.HttpUrl;

/**
 * retrofit 自定义回调
 */

public interface RetrofitCallBack {

    /**
     * Success callback. It receives the request URL and the caller's tag.
     */
    void OnSuccess(HttpUrl httpUrl, Object tag);

    void OnFailed(int errorCode, String errorMsg);

    void OnOtherException(int errorCode, String errorMsg);
}
