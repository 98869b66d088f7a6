package com.pelnelia.szr.module.tweetlist.bean;

import com.google.gson.annotations.SerializedName;

/**
 * One entry of a "navigation" row of the tweet lists: an icon with a title and a description,
 * opened through action/action_value.
 */
public class TweetListNavigationBean {

    @SerializedName("title")
    String title;
    @SerializedName("desc")
    String desc;
    @SerializedName("icon")
    String icon;
    @SerializedName("action")
    String action;
    @SerializedName("action_value")
    String actionValue;

    public String getTitle() {
        return title;
    }

    public String getDesc() {
        return desc;
    }

    public String getIcon() {
        return icon;
    }

    public String getAction() {
        return action;
    }

    public String getAction_value() {
        return actionValue;
    }
}
