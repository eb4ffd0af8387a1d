// Stand-in for the Easemob chat SDK (its AAR is Android-native and can't load on the JVM): message listener.
package com.hyphenate;

import com.hyphenate.chat.EMMessage;

import java.util.List;

/**
 * 收到新消息时由 EMChatManager 回调
 */
public interface EMMessageListener {

    void onMessageReceived(List<EMMessage> messages);
}
