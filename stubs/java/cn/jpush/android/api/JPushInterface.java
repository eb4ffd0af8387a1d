// Stand-in for the JPush push SDK (not served; no push service can be had here): init and debug mode.
package cn.jpush.android.api;

import android.content.Context;
import android.util.Log;

/**
 * 推送入口：这里没有推送服务，init 只记下应用上下文
 */
public class JPushInterface {
    private static final String TAG = "JPushInterface";

    private static boolean debugMode;
    private static Context appContext;

    public static void setDebugMode(boolean enable) {
        debugMode = enable;
    }

    public static void init(Context context) {
        appContext = context.getApplicationContext();
        if (debugMode) {
            Log.d(TAG, "init " + appContext.getPackageName() + ": no push service, nothing will arrive");
        }
    }
}
