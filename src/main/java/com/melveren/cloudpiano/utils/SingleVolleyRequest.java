/*
 * Lazily creates one Volley RequestQueue on the first getInstance call and hands every later
 * request to that same queue. Once the instance exists, the Context passed to later calls is
 * ignored.
 */
package com.melveren.cloudpiano.utils;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

/**
 * 整个应用共用一个 Volley 请求队列
 */
public class SingleVolleyRequest {

    private static SingleVolleyRequest mInstance;
    private RequestQueue mRequestQueue;

    private SingleVolleyRequest(Context context) {
        // 用 ApplicationContext，队列不会拖住创建它的页面
        mRequestQueue = Volley.newRequestQueue(context.getApplicationContext());
    }

    /**
     * Synchronized so that two threads calling this first cannot each build their own queue.
     */
    public static synchronized SingleVolleyRequest getInstance(Context context) {
        if (mInstance == null) {
            mInstance = new SingleVolleyRequest(context);
        }
        return mInstance;
    }

    public <T> void addToRequestQueue(Request<T> request) {
        mRequestQueue.add(request);
    }
}
