/*
 * Holds one user's profile as plain fields that Gson fills from the server's JSON keys named in
 * each @SerializedName, with getters and setters for local reads and edits. Most fields are
 * strings even where they carry numbers, so callers parse them themselves. The two binding fields
 * also back derived checks: isPhoneBinded and isWechatBinded test for a non-empty value, and the
 * WeChat helpers split the stored "nickname|avatar" pair at its first "|" on every call.
 */
package com.pelnelia.szr.module.userinfo;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.pelnelia.szr.base.SerializableBean;

/**
 * The user as the server sends it (login, register, initialize) and as it is kept locally.
 * binding_wechat holds "nickname|avatar url" of the bound WeChat account; binding_phone the masked
 * phone number. Both are empty when nothing is bound.
 */
public class UserBean extends SerializableBean {

    @SerializedName("id")
    String id;
    @SerializedName("nickname")
    String nickname;
    @SerializedName("avatar")
    String avatar;
    /**
     * "m" or "f".
     */
    @SerializedName("gender")
    String gender;
    /**
     * Birth year, e.g. "1990".
     */
    @SerializedName("birthday")
    String birthday;
    @SerializedName("height")
    String height;
    @SerializedName("single")
    String single;
    @SerializedName("education")
    String education;
    @SerializedName("job")
    String job;
    @SerializedName("introduce")
    String introduce;
    @SerializedName("address")
    String address;
    /**
     * Latitude and longitude are floats that stay 0 when the JSON has no such key, so 0,0 can't be
     * told apart from an unknown location here.
     */
    @SerializedName("latitude")
    float latitude;
    @SerializedName("longitude")
    float longitude;
    /**
     * 1 hides the user's location from others.
     */
    @SerializedName("invisible")
    int invisible;
    /**
     * Levels as in BaseTweetBean.VERIFIED_*.
     */
    @SerializedName("verified")
    int verified;
    @SerializedName("credit_level")
    String creditLevel;
    /**
     * 1 when the photos are public.
     */
    @SerializedName("photos_setting")
    int photosSetting;
    @SerializedName("binding_phone")
    String bindingPhone;
    @SerializedName("binding_wechat")
    String bindingWechat;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public String getHeight() {
        return height;
    }

    public void setHeight(String height) {
        this.height = height;
    }

    public String getSingle() {
        return single;
    }

    public void setSingle(String single) {
        this.single = single;
    }

    public void setEducation(String education) {
        this.education = education;
    }

    public void setJob(String job) {
        this.job = job;
    }

    public String getIntroduce() {
        return introduce;
    }

    public void setIntroduce(String introduce) {
        this.introduce = introduce;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public float getLatitude() {
        return latitude;
    }

    public void setLatitude(float latitude) {
        this.latitude = latitude;
    }

    public float getLongitude() {
        return longitude;
    }

    public void setLongitude(float longitude) {
        this.longitude = longitude;
    }

    public int getInvisible() {
        return invisible;
    }

    public void setInvisible(int invisible) {
        this.invisible = invisible;
    }

    public int getVerified() {
        return verified;
    }

    public void setVerified(int verified) {
        this.verified = verified;
    }

    /**
     * Returns the credit_level value as the server's string, unparsed.
     */
    public String getCredit_level() {
        return creditLevel;
    }

    /**
     * Stores the flag in the server's int form: true writes 1, false writes 0, so the field
     * round-trips as photos_setting.
     */
    public void setPhotoPermission(boolean isPublicPhoto) {
        photosSetting = isPublicPhoto ? 1 : 0;
    }

    public String getBindingPhone() {
        return bindingPhone;
    }

    public void setBindingPhone(String bindingPhone) {
        this.bindingPhone = bindingPhone;
    }

    /**
     * Any non-empty text counts as bound, including the masked number; null and "" both mean
     * unbound.
     */
    public boolean isPhoneBinded() {
        return !TextUtils.isEmpty(bindingPhone);
    }

    public String getBindingWechat() {
        return bindingWechat;
    }

    public void setBindingWechat(String bindingWechat) {
        this.bindingWechat = bindingWechat;
    }

    public boolean isWechatBinded() {
        return !TextUtils.isEmpty(bindingWechat);
    }

    /**
     * The part of binding_wechat before the "|".
     */
    public String getBindingWechatName() {
        // Null and "" both give "" rather than null.
        if (TextUtils.isEmpty(bindingWechat)) {
            return "";
        }
        // Only the first "|" splits: "Tom|a.png" gives "Tom", and a value with no "|" is taken
        // whole as the name.
        int split = bindingWechat.indexOf('|');
        return split < 0 ? bindingWechat : bindingWechat.substring(0, split);
    }

    /**
     * The part of binding_wechat after the "|", empty when there is none.
     */
    public String getBindingWechatAvatar() {
        // Same empty guard as the name helper, so both parts come back as "" for an unbound
        // account.
        if (TextUtils.isEmpty(bindingWechat)) {
            return "";
        }
        int split = bindingWechat.indexOf('|');
        // Everything after the first "|" is the avatar, so "Tom|a|b" gives "a|b" and "Tom|" gives
        // ""; with no "|" there is no avatar part.
        return split < 0 ? "" : bindingWechat.substring(split + 1);
    }
}
