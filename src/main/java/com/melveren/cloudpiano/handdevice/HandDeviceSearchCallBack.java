/*
 * Callback for device search; it makes seachedDevice mandatory, while connect and disconnect stay
 * optional no-ops.
 */
package com.melveren.cloudpiano.handdevice;

import com.melveren.connect.MyDevice;

import java.util.List;

/**
 * 搜索钢琴的回调
 */
public abstract class HandDeviceSearchCallBack extends HandDeviceCallBack {

    @Override
    public abstract void seachedDevice(List<MyDevice> myDeviceList);
}
