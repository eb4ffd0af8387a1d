package com.melveren.connect;

import android.bluetooth.BluetoothDevice;

/**
 * 搜到的钢琴：蓝牙钢琴（type 1，有地址和信号强度）或 Wi-Fi 钢琴（type 0，有 IP）
 */
public class MyDevice {
    private static final int TYPE_WIFI = 0;
    private static final int TYPE_BLE = 1;

    private String name;
    private String address;
    private String ip;
    private int rssi;
    private int type;
    private boolean connect;
    /** 正在连接 */
    public boolean connecting;

    public MyDevice() {
    }

    /**
     * 蓝牙扫描结果
     */
    public MyDevice(BluetoothDevice device, int rssi) {
        this.type = TYPE_BLE;
        this.name = device.getName();
        this.address = device.getAddress();
        this.rssi = rssi;
    }

    /**
     * Wi-Fi 搜索的回复 "IP,MAC,模块名"；收包缓冲区多出的 0 字节去掉
     */
    public MyDevice(String reply) {
        this.type = TYPE_WIFI;
        int end = reply.indexOf('\0');
        if (end >= 0) {
            reply = reply.substring(0, end);
        }
        String[] parts = reply.trim().split(",");
        this.ip = parts[0].trim();
        if (parts.length > 1) {
            this.address = parts[1].trim();
            this.name = address;
        }
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getIp() {
        return ip;
    }

    public int getRssi() {
        return rssi;
    }

    public int getType() {
        return type;
    }

    public boolean isConnect() {
        return connect;
    }

    public void setConnect(boolean connect) {
        this.connect = connect;
    }
}
