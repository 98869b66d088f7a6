/*
 * EventBus message carrying a single boolean flag, set at construction and changeable afterwards
 * through setFlag.
 */
package com.pelnelia.szr.module.common.eventbus;

/**
 * 通用EventBus Event Class
 */
public class FlagEvent {

    private boolean flag = false;

    public FlagEvent(boolean flag) {
        this.flag = flag;
    }

    public boolean getFlag() {
        return flag;
    }

    public void setFlag(boolean flag) {
        this.flag = flag;
    }
}
