package com.melveren.connect.wifi;

import com.melveren.connect.MyDevice;

import java.util.List;

/**
 * Wi-Fi 钢琴的回调，都在创建 WifiWrapper 的线程（主线程）上调用，uiReader 在收数据线程上
 */
public interface WifiWrapperUiCallbacks {

    /**
     * 一次搜索得到的钢琴列表
     */
    void uiDeviceFound(List<MyDevice> mydeviceList);

    void uiDeviceConnected(String ip);

    /**
     * @param ip 断开的钢琴 IP，看门狗超时时为 null
     */
    void uiDeviceDisconnected(String ip);

    void uiSuccessfulWrite(byte[] writes);

    /**
     * 钢琴发来的数据
     */
    void uiReader(byte[] value);
}
