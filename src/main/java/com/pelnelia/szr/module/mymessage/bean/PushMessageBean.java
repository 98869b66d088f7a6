package com.pelnelia.szr.module.mymessage.bean;

import com.google.gson.annotations.SerializedName;

/**
 * The JSON payload of a push message: the notification's title and message, and what a tap opens
 * (action with its action_value, see SZRPushExtraReceiver).
 */
public class PushMessageBean {

    @SerializedName("title")
    String title;
    @SerializedName("message")
    String message;
    @SerializedName("action")
    String action;
    @SerializedName("action_value")
    String actionValue;

    public String getTitle() {
        return title;
    }

    public String getMessage() {
        return message;
    }

    public String getAction() {
        return action;
    }

    public String getAction_value() {
        return actionValue;
    }
}
