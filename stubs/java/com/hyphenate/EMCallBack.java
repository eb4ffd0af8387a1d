// Stand-in for the Easemob chat SDK (its AAR is Android-native and can't load on the JVM): login/logout callback.
package com.hyphenate;

/**
 * 登录等异步操作的回调
 */
public interface EMCallBack {

    void onSuccess();

    void onError(int code, String message);

    void onProgress(int progress, String status);
}
