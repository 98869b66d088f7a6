/*
 * Carries one ad's id, title, cover and click target, filled by Gson by key. It implements
 * BaseIdBean's id getter and setter over its own id field, so lists can handle ads by id the same
 * way they handle NewsListBean and SummaryBean rows.
 */
package com.pelnelia.szr.module.tweetlist.bean;

import com.google.gson.annotations.SerializedName;

/**
 * An ad entry ("ad") of the tweet lists, opened through action/action_value.
 */
public class AdBean extends BaseIdBean {

    @SerializedName("id")
    String id;
    @SerializedName("title")
    String title;
    @SerializedName("cover")
    String cover;
    @SerializedName("action")
    String action;
    @SerializedName("action_value")
    String actionValue;

    /**
     * The id stays the string as sent, so compare ids with equals.
     */
    @Override
    public String getId() {
        return id;
    }

    @Override
    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public String getCover() {
        return cover;
    }

    public String getAction() {
        return action;
    }

    public String getAction_value() {
        return actionValue;
    }
}
