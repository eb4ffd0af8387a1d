// Stand-in for the Easemob chat SDK (its AAR is Android-native and can't load on the JVM): a chat message kept in memory.
package com.hyphenate.chat;

import java.util.HashMap;
import java.util.Map;

/**
 * 一条消息：发送者和扩展字段（ext），未读标记由会话维护
 */
public class EMMessage {
    private String from;
    private Map<String, Object> ext;
    boolean unread = true;

    /**
     * 测试或收到消息时创建：from 是对方用户名（也是会话 id），ext 是消息扩展字段
     */
    public EMMessage(String from, Map<String, Object> ext) {
        this.from = from;
        this.ext = ext == null ? new HashMap<String, Object>() : new HashMap<String, Object>(ext);
    }

    public String getFrom() {
        return from;
    }

    public Map<String, Object> ext() {
        return ext;
    }
}
