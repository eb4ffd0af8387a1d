/*
 * Serialises Wi-Fi config sends. addConfig only puts the config on an unbounded queue, and the one
 * background thread started by startThread takes each config in order, hands it to the current
 * WifiWrapper, then waits CONFIG_GAP before the next. Configs added before startThread wait in the
 * queue. The connector may be set or replaced at any time, because the thread reads it again for
 * each config.
 */
package com.melveren.cloudpiano.piano;

import android.util.Log;

import com.melveren.connect.wifi.WifiWrapper;

import java.util.concurrent.LinkedBlockingQueue;

/**
 * Wi-Fi 下的钢琴配置发送：配置消息排队，由自己的线程逐条发给钢琴，
 * 两条之间隔开一点时间，调用方（多在界面线程）不用等网络写完。
 */
public class PianoConfigManager {
    private static final String TAG = "PianoConfigManager";
    /** 两条配置之间的间隔（毫秒），钢琴连续收配置时需要 */
    private static final long CONFIG_GAP = 20;

    private WifiWrapper pianoConnector;
    private final LinkedBlockingQueue<byte[]> configs = new LinkedBlockingQueue<>();
    private Thread sendThread;

    public void setPianoConnector(WifiWrapper pianoConnector) {
        this.pianoConnector = pianoConnector;
    }

    /**
     * 排队一条配置消息
     */
    public void addConfig(byte[] config) {
        // offer never blocks on this unbounded queue.
        configs.offer(config);
    }

    /**
     * 开启配置发送线程
     */
    public void startThread() {
        // A second call does nothing, so there is at most one sender thread.
        if (sendThread != null) {
            return;
        }
        sendThread = new Thread("PianoConfigManager") {
            @Override
            public void run() {
                while (true) {
                    byte[] config;
                    try {
                        // take blocks while the queue is empty; an interrupt ends the thread.
                        config = configs.take();
                    } catch (InterruptedException e) {
                        return;
                    }
                    WifiWrapper connector = pianoConnector;
                    if (connector != null) {
                        connector.sendForPlayMsgBuff(config);
                    } else {
                        // With no connector the config is logged and dropped, not queued again.
                        Log.e(TAG, "no piano connector");
                    }
                    try {
                        sleep(CONFIG_GAP);
                    } catch (InterruptedException e) {
                        return;
                    }
                }
            }
        };
        sendThread.setDaemon(true);
        sendThread.start();
    }
}
