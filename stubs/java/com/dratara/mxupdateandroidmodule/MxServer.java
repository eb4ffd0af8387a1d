// Stand-in for the outside update/banner module (no registry serves it): reads the update/banner server address and fetches JSON from it.
package com.dratara.mxupdateandroidmodule;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 更新/轮播服务器：地址取系统属性 update.url（如 http://127.0.0.1:8080/mxupdate），未设置时没有服务器。
 * 请求在后台线程发出，结果回到主线程。
 */
class MxServer {
    static final String URL_PROPERTY = "update.url";
    private static final String TAG = "MxServer";

    interface JsonCallback {
        /** json 为 null 表示请求失败 */
        void onJson(JSONObject json);
    }

    /**
     * 服务器地址（去掉末尾的 /），没有设置时为 null
     */
    static String baseUrl() {
        String url = System.getProperty(URL_PROPERTY);
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        return url.endsWith("/") ? url.substring(0, url.length() - 1) : url;
    }

    static void getJson(final String url, final JsonCallback callback) {
        final Handler main = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                JSONObject json = null;
                try {
                    HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                    connection.setConnectTimeout(10000);
                    connection.setReadTimeout(10000);
                    try {
                        if (connection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                            InputStream in = connection.getInputStream();
                            ByteArrayOutputStream out = new ByteArrayOutputStream();
                            byte[] buffer = new byte[4096];
                            int n;
                            while ((n = in.read(buffer)) != -1) {
                                out.write(buffer, 0, n);
                            }
                            in.close();
                            json = new JSONObject(out.toString("UTF-8"));
                        }
                    } finally {
                        connection.disconnect();
                    }
                } catch (Exception e) {
                    Log.w(TAG, url + ": " + e);
                }
                final JSONObject result = json;
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onJson(result);
                    }
                });
            }
        }, "mx-server").start();
    }
}
