/*
 * Turns a Retrofit response into calls on a RetrofitCallBack: only HTTP 200 with reply code "0" is
 * a success. getCallbackInstance must be called first, because each returned callback reads the UI
 * callback only when a reply arrives. unRegisterCallback clears it, so later replies are dropped.
 */
package com.melveren.cloudpiano.net;

import android.util.Log;

import com.melveren.cloudpiano.bean.GsonBaseBean;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CallBackProxy {
    private RetrofitCallBack mUICallback = null;
    private Callback mretrofitCallback = null;

    /*
     * Registers the UI callback and returns a Retrofit callback that forwards to it.
     */
    public Callback getCallbackInstance(RetrofitCallBack callback) {
        // Replaces any earlier UI callback, so callbacks this proxy already handed out now deliver
        // here too.
        mUICallback = callback;
        mretrofitCallback = getCallBack();
        return mretrofitCallback;
    }

    private Callback<GsonBaseBean> getCallBack() {
        return new Callback<GsonBaseBean>() {

            @Override
            public void onResponse(Call<GsonBaseBean> call, Response<GsonBaseBean> response) {

                if (response.code() == 200) {
                    // A 200 whose reply code isn't "0" fails with code 999 and the server's reply
                    // message; the body must be non-null.
                    if ("0".equals(response.body().getReplyCode())) {
                        if (mUICallback != null)
                            mUICallback.OnSuccess(call.request().url(), response.body());
                    } else {
                        if (mUICallback != null)
                            mUICallback.OnFailed(999, response.body().getReplyMsg());
                    }

                } else {
                    if (mUICallback != null) {
                        // A non-200 status reaches the UI twice, as a failure and as an exception.
                        mUICallback.OnFailed(response.code(), response.message());
                        mUICallback.OnOtherException(response.code(), response.message());
                    }
                }
            }

            @Override
            public void onFailure(Call<GsonBaseBean> call, Throwable throwable) {
                Log.e("aaa", "onFailure" + throwable);
                // Transport errors use code 1001, with the throwable's message after a fixed
                // prefix.
                if (mUICallback != null)
                    mUICallback.OnFailed(1001, "服务请求失败" +
                            throwable.getMessage());
            }

        };
    }

    public void unRegisterCallback() {
        mUICallback = null;
    }
}
