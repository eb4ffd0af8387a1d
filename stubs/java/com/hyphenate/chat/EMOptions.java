// Stand-in for the Easemob chat SDK (its AAR is Android-native and can't load on the JVM): chat options (the app passes none).
package com.hyphenate.chat;

/**
 * 聊天初始化选项，应用传 null 使用默认值
 */
public class EMOptions {
}
