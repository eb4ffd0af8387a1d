/*
 * Sends piano search, connect, disconnect and scan-stop requests to MyPianoService over either
 * Bluetooth LE or Wi-Fi. with() returns a fresh instance set to BLE, and Ble() or wifi() change
 * the mode on that instance. Each action then looks up the service through the binder held by
 * MyApplication. When no binder or service is present, the action logs an error and returns
 * without calling any callback.
 */
package com.melveren.cloudpiano.handdevice;

import android.content.Context;
import android.util.Log;

import com.melveren.cloudpiano.piano.MyPianoService;
import com.melveren.cloudpiano.utils.MyApplication;
import com.melveren.connect.MyDevice;

/**
 * 搜索、连接、断开钢琴的入口：with(context).Ble() 走蓝牙，with(context).wifi() 走 Wi-Fi，
 * 都交给已绑定的 MyPianoService 去做；服务还没绑定时什么也不做。
 */
public class HandDeviceUtils {
    private static final String TAG = "HandDeviceUtils";
    private static final int MODE_BLE = 1;
    private static final int MODE_WIFI = 2;

    /**
     * Held per instance, so a mode chosen on one with() chain never affects another caller.
     */
    private int mode = MODE_BLE;

    /**
     * @param context 调用的界面（服务取自 MyApplication 保存的 binder）
     */
    public static HandDeviceUtils with(Context context) {
        // The context is not used; the service comes from the application-wide binder.
        return new HandDeviceUtils();
    }

    public HandDeviceUtils Ble() {
        mode = MODE_BLE;
        return this;
    }

    public HandDeviceUtils wifi() {
        mode = MODE_WIFI;
        return this;
    }

    /**
     * 搜索钢琴，结果经 callBack.seachedDevice 返回
     */
    public void seachDevice(HandDeviceSearchCallBack callBack) {
        MyPianoService service = getService();
        if (service == null) {
            return;
        }
        if (mode == MODE_BLE) {
            service.startScanble(callBack);
        } else {
            service.searchWifiDevices(callBack);
        }
    }

    /**
     * 连接钢琴，结果经 callBack.connectDevice 返回
     */
    public void connectDevice(MyDevice device, HandDeviceConnectCallBack callBack) {
        MyPianoService service = getService();
        if (service == null) {
            return;
        }
        if (mode == MODE_BLE) {
            service.ConnectBLE(device, callBack);
        } else {
            service.connectDevice(device, callBack);
        }
    }

    /**
     * 断开当前连接的钢琴；callBack 不为空时以 disConnectDevice(device, true) 通知
     */
    public void disconnectDevice(MyDevice device, HandDeviceConnectCallBack callBack, HandDeviceSearchCallBack searchCallBack) {
        MyPianoService service = getService();
        if (service == null) {
            return;
        }
        if (mode == MODE_BLE) {
            service.DisBLE();
        } else {
            service.disconnectDevice();
        }
        // Both callbacks get success true right after the service call, without waiting for any
        // result from the service; either may be null.
        if (callBack != null) {
            callBack.disConnectDevice(device, true);
        }
        if (searchCallBack != null) {
            searchCallBack.disConnectDevice(device, true);
        }
    }

    /**
     * 不再使用：蓝牙停止扫描
     */
    public void destroy() {
        MyPianoService service = getService();
        if (service == null) {
            return;
        }
        // In Wi-Fi mode nothing is stopped.
        if (mode == MODE_BLE) {
            service.StopScanBLE();
        }
    }

    private MyPianoService getService() {
        MyPianoService.MyBinder binder = MyApplication.newInstance().getBinder();
        // A null return here is what makes every public method do nothing before the service is
        // bound.
        if (binder == null || binder.getMyPianoService() == null) {
            Log.e(TAG, "piano service not bound");
            return null;
        }
        return binder.getMyPianoService();
    }
}
