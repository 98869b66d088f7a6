package com.pelnelia.szr.module.tweetlist.bean;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.pelnelia.szr.base.SerializableBean;
import com.pelnelia.szr.module.common.cache.AppliedDateCache;

import java.util.List;

/**
 * A dating (date offer) with its sponsor, from the "dating" entries of the tweet lists, a tweet's
 * extra_date and dating/date_with_comments. Amounts are in fen.
 */
public class DatingBean extends SerializableBean {

    @SerializedName("date_id")
    int dateId;
    /**
     * The tweet the dating is posted as.
     */
    @SerializedName("tweet_id")
    int tweetId;
    /**
     * The theme the dating belongs to, "0" or empty for none.
     */
    @SerializedName("theme_id")
    String themeId;
    @SerializedName("uid")
    int uid;
    @SerializedName("avatar")
    String avatar;
    @SerializedName("nickname")
    String nickname;
    @SerializedName("gender")
    String gender;
    @SerializedName("birthday")
    String birthday;
    @SerializedName("job")
    String job;
    @SerializedName("credits")
    String credits;
    @SerializedName("vip")
    int vip;
    @SerializedName("title")
    String title;
    @SerializedName("cover")
    String cover;
    @SerializedName("remark")
    String remark;
    @SerializedName("location")
    String location;
    @SerializedName("latitude")
    double latitude;
    @SerializedName("longitude")
    double longitude;
    /**
     * Display text of the date and time, e.g. "2017-05-01 19:00".
     */
    @SerializedName("datetime")
    String datetime;
    /**
     * Display text of how many people the dating is for.
     */
    @SerializedName("peoples")
    String peoples;
    /**
     * Display text of who pays.
     */
    @SerializedName("fees")
    String fees;
    /**
     * Who may apply: 1 and 2 restrict by gender, 3 by other conditions (DatingDetailHeader).
     */
    @SerializedName("target")
    int target;
    /**
     * 1 while the dating is open.
     */
    @SerializedName("status")
    int status;
    /**
     * 1 for a dating of several people, whose applicants are shown.
     */
    @SerializedName("is_party")
    int isParty;
    @SerializedName("bail_amount")
    int bailAmount;
    @SerializedName("bail_checkin")
    int bailCheckin;
    @SerializedName("checkins")
    int checkins;
    @SerializedName("checkins_avatar")
    List<String> checkinsAvatar;
    @SerializedName("checkins_desc")
    String checkinsDesc;
    /**
     * "1" when the current user has applied.
     */
    @SerializedName("is_checkin")
    String isCheckin;
    @SerializedName("favours")
    int favours;

    public int getDate_id() {
        return dateId;
    }

    public int getTweetId() {
        return tweetId;
    }

    public String getThemeId() {
        return themeId;
    }

    public boolean hasThemeId() {
        return !TextUtils.isEmpty(themeId) && !"0".equals(themeId);
    }

    public int getUid() {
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

    public String getJob() {
        return job;
    }

    public String getCredits() {
        return credits;
    }

    public int getVip() {
        return vip;
    }

    public String getTitle() {
        return title;
    }

    public String getCover() {
        return cover;
    }

    public String getRemark() {
        return remark;
    }

    public String getLocation() {
        return location;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public String getDatetime() {
        return datetime;
    }

    public String getPeoples() {
        return peoples;
    }

    public String getFees() {
        return fees;
    }

    public int getTarget() {
        return target;
    }

    public int getStatus() {
        return status;
    }

    public boolean isParty() {
        return isParty == 1;
    }

    public int getBail_amount() {
        return bailAmount;
    }

    public int getBail_checkin() {
        return bailCheckin;
    }

    public int getCheckins() {
        return checkins;
    }

    public List<String> getCheckins_avatar() {
        return checkinsAvatar;
    }

    public String getCheckins_desc() {
        return checkinsDesc;
    }

    public String getIs_checkin() {
        return isCheckin;
    }

    /**
     * Applied as the server says, or applied from this device since the list was loaded.
     */
    public boolean isApplied() {
        return "1".equals(isCheckin) || AppliedDateCache.contains(dateId);
    }

    public int getFavours() {
        return favours;
    }
}
