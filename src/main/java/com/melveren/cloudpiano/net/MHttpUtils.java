/*
 * Sends HTTP requests with the async-http library and passes the text of each reply to an
 * HttpCallback, tagged with the caller's request code. connect posts through one shared static
 * client whose pool runs requests one at a time. get builds a new client for each call. That
 * client is backed by the device's persistent cookie store, and the stored cookies are also copied
 * in as plain headers beside an app-version header. clearCookie empties that store, which affects
 * later get calls.
 */
package com.melveren.cloudpiano.net;

import android.content.Context;
import android.util.Log;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.TextHttpResponseHandler;
import com.loopj.android.http.PersistentCookieStore;
import com.loopj.android.http.RequestParams;
import com.melveren.cloudpiano.utils.SystemTool;

import cz.msebera.android.httpclient.Header;
import cz.msebera.android.httpclient.cookie.Cookie;

import java.util.List;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class MHttpUtils {
    /**
     * Used only by connect; because get makes its own client, GET requests never wait in this
     * client's queue. The single worker thread exits after 60 idle seconds.
     */
    static AsyncHttpClient client = new AsyncHttpClient();
    static {
        // one request at a time: a client's requests share one HttpContext, and a request sent
        // beside another takes the other's connection from it (once released: "Connection has
        // been shut down") and fails
        client.setThreadPool(new ThreadPoolExecutor(0, 1, 60, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>()));
    }
    /**
     * 获取服务器端数据
     *
     * @param url         , 请求服务器后台的接口地址
     * @param requestParams , 请求参数
     * @param requestCode , 请求码
     * @param callback    ，回调接口
     */
    public static void connect(final Context context, String url, RequestParams requestParams, final int requestCode, final HttpCallback callback) {

       final RequestParams params;
        // A null argument becomes an empty parameter set, so the post is sent with no parameters.
        if (requestParams == null) {
            params = new RequestParams();
        } else {
           params = requestParams;
        }
        // connect itself sets no cookie store or headers on this client.
        client.post(url, params,  new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                // The body bytes are decoded with the platform's default charset.
                String result = new String(responseBody);
                Log.i("result：", result);

                // callback is called without a null check, so callers of connect must pass one.
                callback.success(requestCode, result);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable throwable) {
                // Starts empty, so fail always gets non-null text even when the server sent no
                // body.
                String error = "";
                if (responseBody != null)
                    error = new String(responseBody);
                callback.fail(requestCode, statusCode, throwable, error);
            }

        });

    }

    /**
     * Adds one header per stored cookie, named and valued like the cookie, and then the
     * app-version header, all on the client passed in.
     */
    public static void setHeader(Context context, AsyncHttpClient client) {

        PersistentCookieStore cookieStore = new PersistentCookieStore(context);
        List<Cookie> cookies = cookieStore.getCookies();
        for (int i = 0; i < cookies.size(); i++) {
            Cookie cookie = cookies.get(i);
            client.addHeader(cookie.getName(), cookie.getValue());
        }
        client.addHeader("android_user_ver", SystemTool.getAppVersionName(context));
    }

    public static void clearCookie(Context context) {
        PersistentCookieStore cookieStore = new PersistentCookieStore(context);
        cookieStore.clear();
    }

    public static void get(final Context context, String url, final int requestCode, final HttpCallback callback) {
        // A new client for each call, so the headers added below stay on this request and never
        // reach connect's shared client.
        AsyncHttpClient client = new AsyncHttpClient();
        PersistentCookieStore store = new PersistentCookieStore(context);
        // Cookies the server sets on this reply are saved to the same store that setHeader and
        // clearCookie open.
        client.setCookieStore(store);
        setHeader(context, client);
        client.get(url, new TextHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                // With a null callback the reply is silently dropped.
                if (callback != null)
                    callback.success(requestCode, responseString);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                if (callback != null)
                    callback.fail(requestCode, statusCode, throwable, responseString);
            }


        });

    }



    /**
     * requestCode is passed back unchanged, so one callback can tell its requests apart.
     */
    public interface HttpCallback {
        void success(int requestCode, String result);

        void fail(int requestCode, int statusCode, Throwable throwable, String responseString);
    }
}
