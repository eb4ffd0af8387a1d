// Stand-in for the JPush push SDK (not served; no push service can be had here): the receiver base class.
package cn.jpush.android.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

/**
 * 推送消息接收器的基类：没有推送服务发来广播，收到的广播只记日志
 */
public class JPushMessageReceiver extends BroadcastReceiver {
    private static final String TAG = "JPushMessageReceiver";

    @Override
    public void onReceive(Context context, Intent intent) {
        Log.d(TAG, "onReceive " + (intent == null ? null : intent.getAction()));
    }
}
