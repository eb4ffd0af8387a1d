/*
 * Event with a string key and an optional untyped payload; receivers test msg and cast data to the
 * type agreed for that key, such as VedioURL.
 */
package com.melveren.cloudpiano.bus;

/**
 * EventBus 通用事件：msg 区分事件，data 带数据。
 */
public class BusEvent {

    /**
     * Public and also has accessors, so it can change after posting; with the one-argument
     * constructor data stays null.
     */
    public String msg;
    private Object data;

    public BusEvent() {
    }

    public BusEvent(String msg) {
        this.msg = msg;
    }

    public BusEvent(String msg, Object data) {
        this.msg = msg;
        this.data = data;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public Object getData() {
        return data;
    }

    public void setData(Object data) {
        this.data = data;
    }
}
