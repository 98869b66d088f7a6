package com.pelnelia.szr.module.common.eventbus;

/**
 * 通用EventBus Event Class
 */
public class EmptyEvent {

    public EmptyEvent() {
    }
}
