package com.almevel.framework.base;

/**
 * Base type of the events posted on EventBus and received in onEventMainThread(BaseEvent).
 */
public class BaseEvent {
}
