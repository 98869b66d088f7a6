/*
 * Gson fills each field from its key; most values stay strings as sent, so a missing key leaves
 * them null. verified is the only int, so a missing key leaves it at 0.
 */
package com.pelnelia.szr.module.detail.tweetnewsdetail.bean;

import com.google.gson.annotations.SerializedName;

/**
 * The author of a tweet as tweet/tweet returns it beside the tweet ("user").
 */
public class TweetDetailUserBean {

    @SerializedName("uid")
    String uid;
    @SerializedName("avatar")
    String avatar;
    @SerializedName("nickname")
    String nickname;
    @SerializedName("gender")
    String gender;
    @SerializedName("birthday")
    String birthday;
    @SerializedName("level")
    String level;
    @SerializedName("credits")
    String credits;
    /**
     * An int level, read only through isVerified.
     */
    @SerializedName("verified")
    int verified;
    /**
     * Coordinates kept as text; nothing here parses them.
     */
    @SerializedName("latitude")
    String latitude;
    @SerializedName("longitude")
    String longitude;

    public String getUid() {
        return uid;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getNickname() {
        return nickname;
    }

    public String getGender() {
        return gender;
    }

    public String getBirthday() {
        return birthday;
    }

    public String getLevel() {
        return level;
    }

    public String getCredits() {
        return credits;
    }

    /**
     * Any level above VERIFIED_NORMAL (0) counts.
     */
    public boolean isVerified() {
        // Only 0 gives false, and 0 is also the value when the key is missing; 1 and 2 both give
        // true.
        return verified != 0;
    }

    public String getLatitude() {
        return latitude;
    }

    public String getLongitude() {
        return longitude;
    }
}
