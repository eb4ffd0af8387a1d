// Stand-in for the Easemob EaseUI kit (not served for support library 28): init and its notifier,
// which is told of every message the chat stand-in delivers.
package com.hyphenate.easeui;

import android.content.Context;

import com.hyphenate.chat.EMOptions;
import com.hyphenate.easeui.model.EaseNotifier;

/**
 * 聊天界面工具的入口，init 后提供通知器
 */
public class EaseUI {
    private static EaseUI instance;

    private Context appContext;
    private EaseNotifier notifier;

    public static synchronized EaseUI getInstance() {
        if (instance == null) {
            instance = new EaseUI();
        }
        return instance;
    }

    /**
     * 只初始化一次，再次调用返回 true 不做事；options 为 null 时用默认值
     */
    public synchronized boolean init(Context context, EMOptions options) {
        if (appContext != null) {
            return true;
        }
        appContext = context.getApplicationContext();
        notifier = new EaseNotifier(appContext);
        return true;
    }

    public EaseNotifier getNotifier() {
        return notifier;
    }
}
