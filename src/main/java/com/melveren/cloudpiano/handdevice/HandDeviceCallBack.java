/*
 * Base callback for piano search, connect and disconnect events; every method is empty, so a
 * listener overrides only the events it needs.
 */
package com.melveren.cloudpiano.handdevice;

import com.melveren.connect.MyDevice;

import java.util.List;

/**
 * 钢琴搜索、连接的回调，按需要重写
 */
public abstract class HandDeviceCallBack {

    /**
     * 搜到的钢琴列表（每次给出当前全部）
     */
    public void seachedDevice(List<MyDevice> myDeviceList) {
    }

    /**
     * 连接结果；蓝牙搜索超时结束时也以 (null, false) 调用
     */
    public void connectDevice(MyDevice device, boolean success) {
    }

    public void disConnectDevice(MyDevice device, boolean success) {
    }
}
