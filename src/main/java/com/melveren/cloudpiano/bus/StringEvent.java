/*
 * Event carrying one public string that receivers may read or replace.
 */
package com.melveren.cloudpiano.bus;

/**
 * 只带一个字符串的事件（如改名后的班级名称）。
 */
public class StringEvent {

    public String msg;

    public StringEvent(String msg) {
        this.msg = msg;
    }
}
