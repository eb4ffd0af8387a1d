// Stand-in for the Qiniu Pili streaming SDK (not served): the streaming environment's init.
package com.qiniu.pili.droid.streaming;

import android.content.Context;

/**
 * 推流环境初始化：这里没有推流服务，只记下应用上下文
 */
public class StreamingEnv {
    private static Context appContext;

    public static void init(Context context) {
        appContext = context.getApplicationContext();
    }
}
