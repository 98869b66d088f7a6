package com.pelnelia.szr.module.datinguserinfo.bean;

import com.google.gson.annotations.SerializedName;

/**
 * The user's latest tweet ("tweet") in user/profile.
 */
public class DatingUserInfoTweetBean {

    @SerializedName("text")
    String text;
    /**
     * Comma-separated image urls, empty for a text-only tweet.
     */
    @SerializedName("images")
    String images;

    public String getText() {
        return text;
    }

    public String getImages() {
        return images;
    }
}
