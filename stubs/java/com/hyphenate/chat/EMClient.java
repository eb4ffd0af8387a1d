// Stand-in for the Easemob chat SDK (its AAR is Android-native and can't load on the JVM): login state kept in memory.
package com.hyphenate.chat;

import android.text.TextUtils;

import com.hyphenate.EMCallBack;

/**
 * 聊天客户端：没有聊天服务器可连，登录只记下当前用户
 */
public class EMClient {
    private static final EMClient instance = new EMClient();

    private volatile String currentUser;
    private final EMChatManager chatManager = new EMChatManager(this);

    public static EMClient getInstance() {
        return instance;
    }

    /**
     * 用户名、密码为空时回调 onError，否则记为已登录并回调 onSuccess
     */
    public void login(String username, String password, EMCallBack callback) {
        if (TextUtils.isEmpty(username)) {
            callback.onError(101, "Username is empty");
            return;
        }
        if (TextUtils.isEmpty(password)) {
            callback.onError(102, "Password is empty");
            return;
        }
        currentUser = username;
        callback.onSuccess();
    }

    public void logout(boolean unbindToken) {
        currentUser = null;
    }

    public boolean isLoggedInBefore() {
        return currentUser != null;
    }

    String getCurrentUser() {
        return currentUser;
    }

    public EMChatManager chatManager() {
        return chatManager;
    }
}
