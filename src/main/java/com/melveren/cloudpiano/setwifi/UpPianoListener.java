/*
 * Callbacks UpdatePianoUtils delivers for the firmware check and upgrade: piano and server
 * versions, transfer progress and how the transfer ends.
 */
package com.melveren.cloudpiano.setwifi;

/**
 * 钢琴固件版本与升级的回调（都在主线程）
 */
public interface UpPianoListener {

    /**
     * Wi-Fi 下钢琴回复的固件版本，如 "1.5"
     */
    void OnPianoVersion(String num);

    /**
     * 服务器上最新的固件版本，如 "1.6"
     */
    void onServercePianoVersion(String version);

    void onServercePianoVersion(double version);

    /**
     * 升级进度：已发送字节数、固件总字节数
     */
    void onProgress(double now, double total);

    void onUpdateFinish();

    void onFail();
}
