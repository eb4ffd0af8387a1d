/*
 * String keys for EventBus events, grouped by area; every value is spelled the same as its
 * constant name, so a key seen in a log leads straight back to its constant.
 */
package com.melveren.cloudpiano.bus;

/**
 * EventBus 事件常量：作为字符串事件直接 post，或作为 BusEvent 的 msg。
 */
public class EventConstat {

    // 主界面
    public static final String TAB_NOW = "TAB_NOW";
    /**
     * Receivers compare keys with equals, so two constants must never share a value or one event
     * would trigger both handlers.
     */
    public static final String TAB_CLASSIC = "TAB_CLASSIC";
    public static final String SHOW_FLOAT = "SHOW_FLOAT";
    public static final String HIDE_FLOAT = "HIDE_FLOAT";
    public static final String APPLICATION_EXCEPTION = "APPLICATION_EXCEPTION";
    public static final String USER_LOGIN = "USER_LOGIN";
    public static final String UPDATE_MESSAGE_COUNT = "UPDATE_MESSAGE_COUNT";
    // 登录、绑琴等之后刷新主界面
    public static final String MAIN_UI_PIANO_ED = "MAIN_UI_PIANO_ED";
    public static final String OUT_CLASS = "OUT_CLASS";

    // 钢琴
    public static final String UPDATE_CONNECT_STATUS = "UPDATE_CONNECT_STATUS";
    public static final String RECIVER_MIDI_MESSAGE = "RECIVER_MIDI_MESSAGE";

    // 作品
    public static final String UPDATE_MYWORK = "UPDATE_MYWORK";
    public static final String GO_MYWORK = "GO_MYWORK";

    // 视频上传完成，data 为 VedioURL
    public static final String UPDATE_VEDIO_DONE = "UPDATE_VEDIO_DONE";
    public static final String UPDATE_VEDIO_DONE_PRACTICE = "UPDATE_VEDIO_DONE_PRACTICE";
    public static final String UPDATE_VEDIO_DONE_LOOK_DETAIL = "UPDATE_VEDIO_DONE_LOOK_DETAIL";
    /**
     * Several keys here share a prefix, so receivers must match the whole string; a prefix match
     * would catch more than one event.
     */
    public static final String UPDATE_CLASS_VIDEOUPDATE = "UPDATE_CLASS_VIDEOUPDATE";
    public static final String UPDATE_HOMEWORK_VIDEOUPDATE = "UPDATE_HOMEWORK_VIDEOUPDATE";
    /**
     * A separate event from the key above; posting one never reaches handlers waiting for the
     * other.
     */
    public static final String UPDATE_HOMEWORK_VIDEOUPDATE_1 = "UPDATE_HOMEWORK_VIDEOUPDATE_1";
}
