package com.melveren.connect;

import android.bluetooth.BluetoothDevice;

import no.nordicsemi.android.ble.BleManagerCallbacks;

/**
 * 蓝牙钢琴的回调：连接状态（BleManagerCallbacks）加上扫描结果、通知数据和写成功
 */
public interface BleWrapperUiCallbacks extends BleManagerCallbacks {

    /**
     * 扫描到名称以 "Piano" 开头的设备
     */
    void uiDeviceFound(MyDevice device);

    /**
     * 钢琴发来的数据
     */
    void uiGotNotification(byte[] value);

    /**
     * 一次写入完成
     */
    void uiSuccessfulWrite(byte[] writes);

    @Override
    default void onServicesDiscovered(BluetoothDevice device, boolean optionalServicesFound) {
    }

    @Override
    default void onBondingRequired(BluetoothDevice device) {
    }

    @Override
    default void onBonded(BluetoothDevice device) {
    }

    @Override
    default void onBondingFailed(BluetoothDevice device) {
    }

    @Override
    default void onDeviceNotSupported(BluetoothDevice device) {
    }
}
