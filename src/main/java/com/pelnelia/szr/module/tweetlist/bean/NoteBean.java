package com.pelnelia.szr.module.tweetlist.bean;

import com.google.gson.annotations.SerializedName;
import com.pelnelia.szr.base.SerializableBean;

/**
 * A note row ("note") of the tweet lists: a title beside a colour or an image.
 */
public class NoteBean extends SerializableBean {

    @SerializedName("title")
    String title;
    /**
     * A six-digit hex colour such as "ff8800", or an image url (CommonPrefs.setImageOrColor).
     */
    @SerializedName("color")
    String color;

    public String getTitle() {
        return title;
    }

    public String getColor() {
        return color;
    }
}
