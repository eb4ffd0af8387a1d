/*
 * Holds only constants: broadcast action names for connection and playback events, plus the three
 * connection mode strings.
 */
package com.melveren.cloudpiano.utils;

/**
 * 广播的 action 和钢琴连接方式的标记。
 * 有几处用 == 比较 action，所以这些都是编译期常量（同一个字符串对象）。
 */
public class ActionUtils {

    // 钢琴连接
    public static final String ACTION_FIND_DEVICE = "com.melveren.ble.find.device";
    public static final String ACTION_CONNECT_DEVICE = "com.melveren.ble.connect.device";
    public static final String ACTION_DISCONNECT_DEVICE = "com.melveren.ble.disconnect.device";
    /**
     * 连接状态变了，刷新界面上的连接状态
     */
    public static final String ACTION_CONNECT_UP_DEVICE = "com.melveren.ble.connect.up.device";

    // 播放
    public static final String ACTION_PLAY_START = "com.melveren.play.start";
    public static final String ACTION_PLAY_PAUSE = "com.melveren.play.pause";
    public static final String ACTION_PLAY_STOP = "com.melveren.play.stop";
    /**
     * 播放进度更新
     */
    public static final String ACTION_PLAY_UPDATA = "com.melveren.play.updata";
    /**
     * midi 录制完成
     */
    public static final String ACTION_Midi_COMPLETE = "com.melveren.midi.complete";
    /**
     * 视频下载完成
     */
    public static final String ACTION_MP4_LOAD = "com.melveren.mp4.load";

    // 当前用的连接方式（MyApplication.getUseConnecttion 的返回值，也是 MyNetMidiDevice 的发送方式）
    public static final String BLUE_CONNECT = "ble";
    /**
     * These match the strings MyNetMidiDevice.setSendMode checks; NONE_CONNECT, like any other
     * value, makes it send nothing.
     */
    public static final String WIFI_CONNECT = "wifi";
    public static final String NONE_CONNECT = "null";
}
