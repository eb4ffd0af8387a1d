/*
 * Builds one shared Retrofit service proxy on first use and returns it afterwards. The proxy uses
 * NetConstant.ip as its base URL and Gson to convert bodies. Its OkHttp client first adds the
 * common headers and then logs JSON bodies. The static helpers turn maps and lists into org.json
 * values and into JSON request bodies for that service.
 */
package com.melveren.cloudpiano.net;

import android.text.TextUtils;
import android.util.Log;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;
import okhttp3.logging.HttpLoggingInterceptor;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Retrofit初始化工具类
 */

public class RetrofitUtils {
    private static Retrofit retrofit;
    private static MyRetrofitServer iServer;
    private static  String baseUrl = NetConstant.ip;

    /**
     * Synchronized so that concurrent first calls build only one Retrofit instance; the second
     * branch creates the proxy again if retrofit exists but iServer is null.
     */
    public static synchronized MyRetrofitServer getInstance() {
        if (retrofit == null) {
            retrofit = new Retrofit.Builder()
                    .baseUrl(baseUrl)
                    .addConverterFactory(GsonConverterFactory.create())
                    .client(getOkHttpClient())
                    .build();
            iServer = retrofit.create(MyRetrofitServer.class);
        } else if (iServer == null) {
            iServer = retrofit.create(MyRetrofitServer.class);
        }

        return iServer;
    }

    /**
     * 创建OKHttpClient（类似于OKHttp）
     *
     * @return
     */
    private static OkHttpClient getOkHttpClient() {
        //为所有请求添加公共header
        RequestInterceptor commonParamsInterceptor = new RequestInterceptor();
        // Interceptors run in the order added, so the logger sees requests that already carry the
        // common headers.
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        builder.addInterceptor(commonParamsInterceptor);
        HttpLoggingInterceptor httpLoggingInterceptor = new HttpLoggingInterceptor(new HttpLoggingInterceptor.Logger() {
            @Override
            public void log(String message) {
                  // Only log lines starting with { or [ are written, at error level, so of the
                  // BODY-level output just JSON bodies appear. For example, a line
                  // {"replyCode":"0"} is logged, while a header line such as Content-Type is not.
                  if (!TextUtils.isEmpty(message)){
                      String substring = message.substring(0, 1);
                      if ("{".equals(substring) || "[".equals(substring))
                          Log.e("JSON", "收到响应: " + message);
                  }
            }
        });
        httpLoggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BODY);
        builder.addInterceptor(httpLoggingInterceptor);

        return builder.build();
    }

    /**
     * 获取到okHttp的返回的请求
     *
     * @param json 传入的参数
     * @return RequestBody
     */
    public static RequestBody getJsonRequestBody(String json) {
        // The media type has no charset, so OkHttp encodes the string as UTF-8.
        return RequestBody.create(MediaType.parse("application/json"), json);
    }

    public static RequestBody getJsonRequestBody(Map<String, Object> map) {
        return RequestBody.create(MediaType.parse("application/json"), getJson(map).toString());
    }

    /**
     * 返回json
     *
     * @param map 传入的参数
     * @return json
     */
    public static JSONObject getJson(Map<String, Object> map) {
        // Each key is cast to String. A JSONException stops the loop and returns the entries put
        // so far, and the result is also logged at debug level.
        JSONObject jsObj = new JSONObject();
        try {
            Set<String> keys = map.keySet();
            for (Iterator it = keys.iterator(); it.hasNext(); ) {
                String key = (String) it.next();
                jsObj.put(key, map.get(key));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Log.d("json", jsObj.toString());
        return jsObj;
    }

    /**
     * Each map becomes one object, in list order; if a put throws, that map's object is logged but
     * not added, so the array can be shorter than the list.
     */
    public static JSONArray getJsonArray(List<HashMap<String, Object>> list) {
        JSONArray jsonArray = new JSONArray();//声明json数组

        for (HashMap<String, Object> item : list) {
            JSONObject jsObj = new JSONObject();
            try {
                Set<String> keys = item.keySet();
                for (Iterator it = keys.iterator(); it.hasNext(); ) {
                    String key = (String) it.next();
                    jsObj.put(key, item.get(key));
                }
                jsonArray.put(jsObj);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            Log.d("json", jsObj.toString());
        }
        return jsonArray;
    }

    /**
     * Copies the strings into a JSON array in list order, so [a, b] becomes ["a","b"].
     */
    public static JSONArray getJsonStringArray(List<String> arrayList) {
        JSONArray jsonArray = new JSONArray();//声明json数组

        for (String item : arrayList) {
            jsonArray.put(item);
        }
        return jsonArray;
    }
}
