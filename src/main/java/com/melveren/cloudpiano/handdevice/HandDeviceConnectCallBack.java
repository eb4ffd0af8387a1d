/*
 * Callback for connection attempts; it makes connectDevice mandatory, while search and disconnect
 * stay optional no-ops.
 */
package com.melveren.cloudpiano.handdevice;

import com.melveren.connect.MyDevice;

/**
 * 连接钢琴的回调
 */
public abstract class HandDeviceConnectCallBack extends HandDeviceCallBack {

    @Override
    public abstract void connectDevice(MyDevice device, boolean success);
}
