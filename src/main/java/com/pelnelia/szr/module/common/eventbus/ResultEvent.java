/*
 * EventBus message reporting whether an operation succeeded together with a message text, both
 * fixed by the constructor since no setters exist.
 */
package com.pelnelia.szr.module.common.eventbus;

/**
 * 通用EventBus Event Class
 */
public class ResultEvent {

    private boolean success;
    private String message;

    public ResultEvent(boolean success, String message) {
        this.success = success;
        this.message = message;
    }

    public boolean getSuccess() {
        return success;
    }

    public String getMessage() {
        return message;
    }
}
