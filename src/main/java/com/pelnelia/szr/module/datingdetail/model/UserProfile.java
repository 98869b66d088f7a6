/*
 * Gson model of a user profile parsed from JSON, with a getter and a setter for every field so
 * code can also build or patch a profile by hand. Every field is a string except checkins, which
 * is an int and stays 0 when its key is missing, while a missing string key leaves null.
 */
package com.pelnelia.szr.module.datingdetail.model;

import com.google.gson.annotations.SerializedName;

public class UserProfile {



    @SerializedName("data_id")
    private String dataId;
    @SerializedName("uid")
    private String uid;
    @SerializedName("avatar")
    private String avatar;
    @SerializedName("nickname")
    private String nickname;
    /**
     * Stored as raw text; isFemale is the only code here that interprets it.
     */
    @SerializedName("gender")
    private String gender;
    /**
     * Kept as unparsed text, and this class does no date handling on it.
     */
    @SerializedName("birthday")
    private String birthday;
    @SerializedName("credits")
    private String credits;
    @SerializedName("description")
    private String description;
    @SerializedName("location")
    private String location;
    /**
     * The only numeric field, so the JSON value must parse as a number.
     */
    @SerializedName("checkins")
    private int checkins;
    @SerializedName("addtime")
    private String addtime;


    public void setDataId(String dataId) {
        this.dataId = dataId;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public void setCredits(String credits) {
        this.credits = credits;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public void setCheckins(int checkins) {
        this.checkins = checkins;
    }

    public void setAddtime(String addtime) {
        this.addtime = addtime;
    }

    /**
     * Compares with lowercase "f" exactly, so null, "F" or any other value gives false.
     */
    public boolean isFemale() {
        return "f".equals(gender);
    }

    public String getDataId() {
        return dataId;
    }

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

    public String getCredits() {
        return credits;
    }

    public String getDescription() {
        return description;
    }

    public String getLocation() {
        return location;
    }

    public int getCheckins() {
        return checkins;
    }

    public String getAddtime() {
        return addtime;
    }
}
