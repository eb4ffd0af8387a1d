// Stand-in for the Easemob chat SDK (its AAR is Android-native and can't load on the JVM): conversations and message listeners in memory.
package com.hyphenate.chat;

import com.hyphenate.EMMessageListener;
import com.hyphenate.easeui.EaseUI;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 会话按当前登录用户分开保存；没有聊天服务器，消息由 deliverMessage 送进来
 */
public class EMChatManager {
    private final EMClient client;
    private final List<EMMessageListener> listeners = new CopyOnWriteArrayList<>();
    // 用户名 -> (会话 id -> 会话)
    private final Map<String, Map<String, EMConversation>> store = new HashMap<>();

    EMChatManager(EMClient client) {
        this.client = client;
    }

    public void addMessageListener(EMMessageListener listener) {
        listeners.add(listener);
    }

    /**
     * 当前用户与 id 的会话，没有会话或未登录时为 null
     */
    public synchronized EMConversation getConversation(String id) {
        String user = client.getCurrentUser();
        if (user == null || !store.containsKey(user)) {
            return null;
        }
        return store.get(user).get(id);
    }

    /**
     * 收到一条消息（测试用的入口，代替聊天服务器的推送）：存入发送者的会话，通知所有监听，并由 EaseUI 的通知器发通知。
     * 未登录时消息收不到，返回 false。
     */
    public boolean deliverMessage(EMMessage message) {
        synchronized (this) {
            String user = client.getCurrentUser();
            if (user == null) {
                return false;
            }
            Map<String, EMConversation> conversations = store.get(user);
            if (conversations == null) {
                conversations = new HashMap<>();
                store.put(user, conversations);
            }
            EMConversation conversation = conversations.get(message.getFrom());
            if (conversation == null) {
                conversation = new EMConversation();
                conversations.put(message.getFrom(), conversation);
            }
            conversation.addMessage(message);
        }
        List<EMMessage> messages = Collections.singletonList(message);
        for (EMMessageListener listener : new ArrayList<>(listeners)) {
            listener.onMessageReceived(messages);
        }
        if (EaseUI.getInstance().getNotifier() != null) {
            EaseUI.getInstance().getNotifier().onNewMsg(message);
        }
        return true;
    }
}
