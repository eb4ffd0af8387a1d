/*
 * Adds the same four headers to each request passing through the OkHttp client it is installed on:
 * user id, app version string, device serial and language.
 */
package com.melveren.cloudpiano.net;

import android.os.Build;

import com.melveren.cloudpiano.utils.MyApplication;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class RequestInterceptor implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        try {
            MyApplication application = MyApplication.newInstance();
            // userId falls back to an empty string when there is no application instance or no
            // uid, so the header is still added.
            String userId = "";
            if(application != null ){
                userId = application.getUid();
                if(userId == null ){
                    userId = "";
                }
            }
            request = request.newBuilder().addHeader("userId", userId).addHeader("version", "3.72")
                    .addHeader("deviceSN", Build.SERIAL)
                    .addHeader("language", "zh")
                    .build();
        } catch (Exception e) {
            // If adding the headers fails, the original request proceeds without them.
            e.printStackTrace();
        }
        return chain.proceed(request);
    }

}
