/*
 * Gson fills the fields by their @SerializedName keys. The getters return the raw values, and
 * their names follow the JSON keys with underscores, while the fields are camelCase. Credit,
 * points, their levels and percents stay strings, so callers parse them. Only uid and the four
 * verify flags are ints, so a missing key leaves them at 0 and leaves the strings null.
 */
package com.pelnelia.szr.module.datinguserinfo.bean;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * The profile part ("user") of user/profile: the person, the dating credit and the community
 * points with their levels, and which accounts are verified (1 = verified).
 */
public class DatingUserInfoUserBean {

    /**
     * A numeric id held as an int; Gson throws during parsing if the value sent is not a valid
     * int.
     */
    @SerializedName("uid")
    int uid;
    /**
     * The user's id on the chat service, decimal.
     */
    @SerializedName("tim_id")
    String timId;
    @SerializedName("avatar")
    String avatar;
    /**
     * Comma-separated photo urls.
     */
    @SerializedName("photos")
    String photos;
    @SerializedName("nickname")
    String nickname;
    @SerializedName("gender")
    String gender;
    @SerializedName("birthday")
    String birthday;
    @SerializedName("single")
    String single;
    @SerializedName("vip")
    String vip;
    /**
     * Null when the key is absent, so check for null before iterating.
     */
    @SerializedName("tags")
    ArrayList<String> tags;
    @SerializedName("location")
    String location;
    @SerializedName("description")
    String description;
    @SerializedName("credit")
    String credit;
    @SerializedName("credit_level")
    String creditLevel;
    /**
     * Progress towards the next credit level, 0 to 100.
     */
    @SerializedName("credit_percent")
    String creditPercent;
    @SerializedName("points")
    String points;
    @SerializedName("points_level")
    String pointsLevel;
    /**
     * Text like credit_percent; nothing here parses it, so a caller turning it into a number must
     * handle null or non-numeric text.
     */
    @SerializedName("points_percent")
    String pointsPercent;
    /**
     * A missing key leaves 0, which reads as not verified; the same holds for the idcard, wechat
     * and alipay flags below.
     */
    @SerializedName("verify_phone")
    int verifyPhone;
    @SerializedName("verify_idcard")
    int verifyIdcard;
    @SerializedName("verify_wechat")
    int verifyWechat;
    @SerializedName("verify_alipay")
    int verifyAlipay;

    public int getUid() {
        return uid;
    }

    /**
     * Returns the decimal string unparsed; a caller needing a number must convert it and handle
     * null.
     */
    public String getTim_id() {
        return timId;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getPhotos() {
        return photos;
    }

    public String getNickname() {
        return nickname;
    }

    public String getGender() {
        return gender;
    }

    /**
     * Only "f" is female.
     */
    public boolean isFemale() {
        // Null-safe and case-sensitive: "F", "female", an empty gender and a missing gender all
        // give false.
        return "f".equals(gender);
    }

    public String getBirthday() {
        return birthday;
    }

    public String getSingle() {
        return single;
    }

    public String getVip() {
        return vip;
    }

    public ArrayList<String> getTags() {
        return tags;
    }

    public String getLocation() {
        return location;
    }

    public String getDescription() {
        return description;
    }

    public String getCredit() {
        return credit;
    }

    public String getCredit_level() {
        return creditLevel;
    }

    public String getCredit_percent() {
        return creditPercent;
    }

    public String getPoints() {
        return points;
    }

    public String getPoints_level() {
        return pointsLevel;
    }

    public String getPoints_percent() {
        return pointsPercent;
    }

    public int getVerify_phone() {
        return verifyPhone;
    }

    public int getVerify_idcard() {
        return verifyIdcard;
    }

    public int getVerify_wechat() {
        return verifyWechat;
    }

    public int getVerify_alipay() {
        return verifyAlipay;
    }
}
