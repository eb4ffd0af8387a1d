package com.melveren.cloudpiano.event;

import com.almevel.framework.base.BaseEvent;

/**
 * 连接方式变化后通知主界面刷新钢琴连接状态。
 */
public class DialogEvent extends BaseEvent {
}
