/*
 * Reports the piano connection as three public booleans: the overall state, the bluetooth state
 * and the wifi state.
 */
package com.melveren.cloudpiano.event;

import com.almevel.framework.base.BaseEvent;

/**
 * 钢琴连接状态事件：总的连接状态、蓝牙连接状态和 wifi 连接状态。
 */
public class DeviceConnectStatus extends BaseEvent {

    public boolean connectStatus;
    public boolean buleConnectStatus;
    public boolean wifiConnectStatus;
}
