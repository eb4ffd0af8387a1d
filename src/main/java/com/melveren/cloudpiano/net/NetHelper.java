/*
 * Sends HTTP requests through one asynchronous client and reports each outcome to the caller's
 * Handler as a Message. The Message's Bundle carries isSuccess, requestCode, content and status,
 * plus requestUrl and requestJson on failure. Each of the six request methods that take a request
 * code works the same way. It checks connectivity, stores the URL-to-code pair in the shared
 * static map, and then either starts the request with a fresh response handler or posts an
 * immediate failure message. The response handler finds the code again from the path of the
 * request it served, so the stored URL must match that lookup key. The remaining methods are
 * helpers for connectivity, whitespace removal, JSON wrapping and URL encoding.
 */
package com.melveren.cloudpiano.net;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.melveren.cloudpiano.R;
import com.melveren.cloudpiano.utils.ValidateUtil;

import cz.msebera.android.httpclient.Header;
import cz.msebera.android.httpclient.entity.ByteArrayEntity;
import cz.msebera.android.httpclient.entity.StringEntity;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;

public class NetHelper {

    /**
     * Maps each request URL to the caller's request code. Each response handler looks the code
     * up by its request URL. The map is static, so it is shared by all
     * instances, and a later request to the same URL replaces the code.
     */
    static Map<String,Integer> urls = new HashMap<>();

    /**
     * Both flags are static and are rewritten by every call to either isNetWorkAvailable method,
     * so they reflect the last check made by any caller.
     */
    public static boolean wifiConnected; // 是否为WIFI连接模式
    public static boolean mobileConnected; // 是否为MOBILE连接模式

    private AsyncHttpClient asyncClient = new AsyncHttpClient();
    /**
     * Used only by sendRequest; both callbacks are empty, so the response and any error are
     * dropped.
     */
    private AsyncHttpResponseHandler asyncHanderWeixin = new AsyncHttpResponseHandler() {

        @Override
        public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
        }

        @Override
        public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
        }
    };
    private AsyncHttpResponseHandler asyncHander = newAsyncHander();

    /**
     * Each request gets its own handler from here. On success the message holds isSuccess true,
     * the request code, the body as text and the HTTP status, and message.what stays 0. On failure
     * it also carries requestUrl (the path only) and requestJson, and content falls back to the
     * error's message when the body is null or empty.
     */
    private AsyncHttpResponseHandler newAsyncHander() {
        return new AsyncHttpResponseHandler() {
        @Override
        public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {

            String content = new String(responseBody);
            // The key is rebuilt as NetConstant.ip plus the path, so a code is found only when the
            // URL given to a request method was exactly that string; a query string or a different
            // base gives no match. Paths containing the fragment below map to one fixed absolute
            // URL instead.
            String u = getRequestURI().getPath();
            if (u.contains("unifiedorde")) {
                requestCode = urls.get("https://api.mch.weixin.qq.com/pay/unifiedorder");
            } else {
                requestCode = urls.get(NetConstant.ip+u);
            }

            Message message = new Message();
            Bundle bundle = new Bundle();
            bundle.putBoolean("isSuccess", true);
            bundle.putInt("requestCode", requestCode);
            bundle.putString("content", content);
            bundle.putInt("status", statusCode);
            message.setData(bundle);
            mHandler.sendMessage(message);
        }
        @Override
        public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {

            String u = getRequestURI().getPath();
            if (u.contains("unifiedorde")) {
                requestCode = urls.get("https://api.mch.weixin.qq.com/pay/unifiedorder");
            } else {
                requestCode = urls.get(NetConstant.ip+u);
            }
            Message message = new Message();
            Bundle bundle = new Bundle();
            bundle.putInt("requestCode", requestCode);
            bundle.putString("requestUrl", u);
            bundle.putString("requestJson", requestJson);
            bundle.putBoolean("isSuccess", false);
            String content = new String("");
            if (responseBody != null) {
                content = new String(responseBody);
            }
            bundle.putInt("status", statusCode);
            if (!TextUtils.isEmpty(content))
                bundle.putString("content", content);
            else
                bundle.putString("content", error.getMessage());
            message.setData(bundle);
            mHandler.sendMessage(message);
        }
        };
    }
    Context mContext;
    Handler mHandler;
    String requestJson;
    String requestUrl;
    public void setRequestCode(int requestCode) {
        this.requestCode = requestCode;
    }

    /**
     * Holds the code of the latest request or response seen by this instance; the response
     * handlers and the offline failure path overwrite it from the urls map before sending.
     */
    int requestCode;

    /**
     * The context serves connectivity checks, the network-error string and, for the JSON and XML
     * posts, the request's context; every result message goes to the handler.
     */
    public NetHelper(Context mContext, Handler mHandler){
        this.mContext = mContext;
        this.mHandler = mHandler;
        // Logging and redirect following apply to every request this client makes.
        asyncClient.setLoggingEnabled(true);
        asyncClient.setEnableRedirects(true);
        // one request at a time, as in MHttpUtils: requests running side by side share one HttpContext
        asyncClient.setThreadPool(new ThreadPoolExecutor(0, 1, 60, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>()));
    }
    /**
     * Serialises the map with org.json, so nested maps and lists become nested JSON; for example
     * {name=a, age=3} is sent as a body like {"name":"a","age":3}.
     */
    public void postJsonRequest(String url, Map map ,int requestCode) {
        boolean isNet = isNetWorkAvailable();
        // The code goes into the shared map before the connectivity branch, so the offline failure
        // message can read it back by URL.
        this.requestCode = requestCode;
        this.requestUrl = url;
        urls.put(url,requestCode);
        JSONObject jsonObject = new JSONObject(map);
        String json = (jsonObject.toString());
        json = ValidateUtil.chinaToUnicode(json);
        ByteArrayEntity entity = new ByteArrayEntity(json.getBytes());
        if (isNet) {
            // addHeader keeps this header on the client for later requests as well;
            // postFileRequest clears all headers before its upload.
            asyncClient.addHeader("Content-Type", "application/json;charset=UTF-8");
            asyncClient.post(mContext, url, entity, "application/json;charset=UTF-8", newAsyncHander());
        }
        else {
            // Offline, no request is made and the Handler gets a NET_FAILURE message instead.
            sendFailMessageToHandler();
        }
    }
    /**
     * Same flow as postJsonRequest, but the XML text is wrapped in a StringEntity and sent as
     * application/xml.
     */
    public void postXmlRequest(String url, String xml ,int requestCode) {
        boolean isNet = isNetWorkAvailable();
        this.requestCode = requestCode;
        this.requestUrl = url;
        urls.put(url,requestCode);
        if (isNet) {
            StringEntity entity = null;
            try {
                entity = new StringEntity(ValidateUtil.chinaToUnicode(xml));
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            asyncClient.addHeader("Content-Type", "application/xml;charset=UTF-8");
            asyncClient.post(mContext, url, entity, "application/xml;charset=utf-8", newAsyncHander());
        } else {
            sendFailMessageToHandler();
        }
    }

    public void postFormRequest(String url, RequestParams requestParams, int requestCode ) {
        boolean isNet = isNetWorkAvailable();
        this.requestCode = requestCode;
        this.requestUrl = url;
        urls.put(url,requestCode);
        if (isNet) {
            // This Content-Disposition header also stays on the client after the call, like the
            // Content-Type set by the body posts.
            asyncClient.addHeader("Content-Disposition", "form-data");
            asyncClient.post(url, requestParams, newAsyncHander());

        } else {
            sendFailMessageToHandler();
        }
    }

    /**
     * Same as postFormRequest but sent as GET, so the parameters go into the query string, which
     * the response handler's path-based lookup ignores.
     */
    public void getFormRequest(String url, RequestParams requestParams, int requestCode ) {
        boolean isNet = isNetWorkAvailable();
        this.requestCode = requestCode;
        this.requestUrl = url;
        urls.put(url,requestCode);
        if (isNet) {
            asyncClient.addHeader("Content-Disposition", "form-data");
            asyncClient.get(url, requestParams, newAsyncHander());

        } else {
            sendFailMessageToHandler();
        }
    }

    public void postFileRequest(String url, RequestParams requestParams, int requestCode ) {
        boolean isNet = isNetWorkAvailable();
        this.requestCode = requestCode;
        this.requestUrl = url;
        urls.put(url,requestCode);
        if (isNet) {
            // Drops headers left by earlier JSON, XML or form calls so they are not sent with this
            // upload.
            asyncClient.removeAllHeaders();

            asyncClient.post("" + url, requestParams, newAsyncHander());
        } else {
            sendFailMessageToHandler();
        }
    }

    /**
     * A plain GET with no added headers, though headers left on the client by earlier calls still
     * apply.
     */
    public void getRequest(String url, RequestParams requestParams, int requestCode ) {
        boolean isNet = isNetWorkAvailable();
        this.requestCode = requestCode;
        this.requestUrl = url;
        urls.put(url,requestCode);
        if (isNet) {
            asyncClient.get(url, requestParams, newAsyncHander());

        } else {
            sendFailMessageToHandler();
        }
    }
    /**
     * GET with no connectivity check and no request code; the response is discarded.
     */
    public void sendRequest(String url) {
        asyncClient.get(url, null, asyncHanderWeixin);
    }

    /**
     * Builds the offline failure message: what is NetConstant.NET_FAILURE, content is the
     * net_error string resource, and the code is looked up by requestUrl, which the caller stored
     * just before.
     */
    private void sendFailMessageToHandler() {
        try {
            Message message = new Message();
            Bundle bundle = new Bundle();
            bundle.putBoolean("isSuccess", false);
            String u = requestUrl;
            {
                requestCode = urls.get(u);
            }
            bundle.putInt("requestCode", requestCode);
            bundle.putString("requestUrl", u);
            bundle.putString("requestJson", requestJson);
            message.what = NetConstant.NET_FAILURE;
            bundle.putString("content", mContext.getResources().getString(R.string.net_error));
            message.setData(bundle);
            mHandler.sendMessage(message);
        } catch (Exception e) {

        }
    }

    /**
     * 检测网络是否可用
     *
     * @return 网络可用为true，反之为fale
     */
    public boolean isNetWorkAvailable() {
        // Only WIFI and MOBILE count, so a connected network of another type, such as Ethernet,
        // sets both flags false and returns false. For example, an active connected Wi-Fi network
        // gives wifiConnected true, mobileConnected false and a result of true.
        ConnectivityManager connectivity = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetInfo = connectivity.getActiveNetworkInfo();
        if (activeNetInfo != null && activeNetInfo.isConnected()) {
            wifiConnected = activeNetInfo.getType() == ConnectivityManager.TYPE_WIFI;
            mobileConnected = activeNetInfo.getType() == ConnectivityManager.TYPE_MOBILE;
        } else {
            wifiConnected = false;
            mobileConnected = false;
        }
        return (wifiConnected || mobileConnected);
    }
    /**
     * Static twin of the instance check for callers without a NetHelper; it writes the same static
     * flags.
     */
    public static boolean isNetWorkAvailable(Context context) {
        ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetInfo = connectivity.getActiveNetworkInfo();
        if (activeNetInfo != null && activeNetInfo.isConnected()) {
            wifiConnected = activeNetInfo.getType() == ConnectivityManager.TYPE_WIFI;
            mobileConnected = activeNetInfo.getType() == ConnectivityManager.TYPE_MOBILE;
        } else {
            wifiConnected = false;
            mobileConnected = false;
        }
        return (wifiConnected || mobileConnected);
    }
    /** * 去掉字符串中所有空格等 */
    public String replaceBlank(String str) {
        if (str != null) {
            // Matches every run of whitespace (the later alternatives are whitespace too), so "a
            // b\t\nc" becomes "abc"; null gives an empty string.
            Pattern p = Pattern.compile("\\s*|\t|\r|\n");
            Matcher m = p.matcher(str);
            return m.replaceAll("");
        } else {
            return "";
        }
    }

    /**
     * Wraps the parameters two levels deep, so {k=v} becomes {"Data":{"Request":{"k":v}}}. If a
     * put throws, the exception is printed and an empty string is returned.
     */
    public String getRegReqJsonStr(Map params) {
        Object[] keyEntrys = params.keySet().toArray();
        StringBuffer key = new StringBuffer("");
        String u = "";
        JSONObject obj = new JSONObject();
        JSONObject param = new JSONObject();
        try {
            for (int i = 0; i < keyEntrys.length; i++) {
                param.put(keyEntrys[i].toString(), params.get(keyEntrys[i]));
            }
            obj.put("Request", param);
            JSONObject jsonob = new JSONObject();
            jsonob.put("Data", obj);
            u = jsonob.toString();

        } catch (Exception e) {
            e.printStackTrace();
        }
        return u;
    }

    /**
     * Encodes with form URL-encoding rules in UTF-8, so "a b&c" becomes "a+b%26c"; if the charset
     * were unsupported, the input comes back unchanged.
     */
    public static String urlEncode(String str) {
        try {
            return URLEncoder.encode(str, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return str;
    }
}
