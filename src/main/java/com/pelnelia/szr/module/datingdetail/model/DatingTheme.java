package com.pelnelia.szr.module.datingdetail.model;

import com.google.gson.annotations.SerializedName;
import com.pelnelia.szr.base.SerializableBean;

/**
 * A dating theme: a suggested activity people can wish for or sponsor datings under. From
 * dating/theme(s) and a tweet's extra_theme. A theme may fix the place (location, lat, lng) and the
 * time (date in unix seconds and dating time code); "0" or empty means not fixed.
 */
public class DatingTheme extends SerializableBean {

    @SerializedName("theme_id")
    String themeId;
    @SerializedName("title")
    String title;
    @SerializedName("desc")
    String desc;
    @SerializedName("cover")
    String cover;
    /**
     * How many users wish for it.
     */
    @SerializedName("wishes")
    int wishes;
    /**
     * How many datings run under it.
     */
    @SerializedName("daters")
    int daters;
    /**
     * "web" or "article" for a "see more" link to action_value, empty for none.
     */
    @SerializedName("action")
    String action;
    @SerializedName("action_value")
    String actionVal;
    @SerializedName("location")
    String location;
    @SerializedName("lat")
    String lat;
    @SerializedName("lng")
    String lng;
    @SerializedName("date")
    String date;
    @SerializedName("date_time")
    String dateTime;

    public String getThemeId() {
        return themeId;
    }

    public String getTitle() {
        return title;
    }

    public String getDesc() {
        return desc;
    }

    public String getCover() {
        return cover;
    }

    public int getWishes() {
        return wishes;
    }

    public void setWishes(int wishes) {
        this.wishes = wishes;
    }

    public int getDaters() {
        return daters;
    }

    public String getAction() {
        return action;
    }

    public String getActionVal() {
        return actionVal;
    }

    public String getLocation() {
        return location;
    }

    public String getLat() {
        return lat;
    }

    public String getLng() {
        return lng;
    }

    public String getDate() {
        return date;
    }

    public String getDateTime() {
        return dateTime;
    }
}
