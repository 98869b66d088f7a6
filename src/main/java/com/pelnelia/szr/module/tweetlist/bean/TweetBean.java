/*
 * Gson fills a tweet's author profile, content, location, flags and counters by key. Most flags
 * arrive as strings, and small helpers turn them into booleans by comparing with "1", or with "m"
 * for gender, so null or any other value reads as false. The linked dating and theme are plain
 * fields with no JSON key bound to them. They stay null until setExtraDating and setExtraWish
 * attach the objects the callers parse. The many setters let the tweet be patched in place.
 */
package com.pelnelia.szr.module.tweetlist.bean;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.pelnelia.szr.module.datingdetail.model.DatingTheme;

/**
 * A user's tweet from the "tweet" entries of the tweet lists and from tweet/tweet. The linked
 * dating (extra_date) and theme (extra_theme) are parsed separately by the callers and attached
 * with setExtraDating/setExtraWish, since the server may send them as "" or [].
 */
public class TweetBean extends BaseTweetBean {

    @SerializedName("id")
    String id;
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
    @SerializedName("verified")
    String verified;
    @SerializedName("title")
    String title;
    @SerializedName("text")
    String text;
    @SerializedName("images")
    String images;
    @SerializedName("link")
    String link;
    @SerializedName("link_desc")
    String linkDesc;
    @SerializedName("addtime")
    String addtime;
    @SerializedName("address")
    String address;
    /**
     * latitude and longitude are strings here, unlike DatingBean's doubles, so they must be parsed
     * before any numeric use.
     */
    @SerializedName("latitude")
    String latitude;
    @SerializedName("longitude")
    String longitude;
    /**
     * "1" when the author hides the location.
     */
    @SerializedName("invisible")
    String invisible;
    /**
     * Each flag below counts only when it is "1": is_hot "1" makes isHot() true, while "true", "0"
     * or null make it false.
     */
    @SerializedName("is_anonymous")
    String isAnonymous;
    @SerializedName("is_hot")
    String isHot;
    /**
     * getHotText returns this text whether or not isHot() is true.
     */
    @SerializedName("hot_text")
    String hotText;
    @SerializedName("is_near")
    String isNear;
    @SerializedName("is_top")
    String isTop;
    /**
     * "1" when the list only carries the start of the text.
     */
    @SerializedName("has_more")
    String hasMore;
    /**
     * A missing comments or favours key reads as 0.
     */
    @SerializedName("comments")
    int comments;
    @SerializedName("favours")
    int favours;

    DatingBean extraDating;
    /**
     * Likewise, the extra_theme key is not bound here; the field is null until setExtraWish runs.
     */
    DatingTheme extraWish;

    @Override
    public String getId() {
        return id;
    }

    @Override
    public void setId(String id) {
        this.id = id;
    }

    @Override
    public String getUid() {
        return uid;
    }

    /**
     * Overwrites the author's uid; the BaseTweetBean accessors then report the new value, as they
     * do after setAvatar and setNickname.
     */
    public void setUid(String uid) {
        this.uid = uid;
    }

    @Override
    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    @Override
    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getGender() {
        return gender;
    }

    /**
     * Only "m" is male.
     */
    public boolean isMale() {
        // "m".equals(null) is false, so a tweet without a gender counts as not male.
        return "m".equals(gender);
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

    @Override
    public String getVerified() {
        return verified;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    @Override
    public String getText() {
        return text;
    }

    @Override
    public void setText(String text) {
        this.text = text;
    }

    @Override
    public String getImages() {
        return images;
    }

    public void setImages(String images) {
        this.images = images;
    }

    public String getLink() {
        return link;
    }

    public String getLink_desc() {
        return linkDesc;
    }

    @Override
    public String getAddtime() {
        return addtime;
    }

    public void setAddtime(String addtime) {
        this.addtime = addtime;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public String getInvisible() {
        return invisible;
    }

    /**
     * invisible has no boolean helper, so compare it with "1" directly.
     */
    public void setInvisible(String invisible) {
        this.invisible = invisible;
    }

    public String getIs_anonymous() {
        return isAnonymous;
    }

    /**
     * getIs_anonymous returns the raw string, while this method gives true only for "1".
     */
    public boolean isAnonymous() {
        return "1".equals(isAnonymous);
    }

    @Override
    public String getIs_hot() {
        return isHot;
    }

    public void setIs_hot(String isHot) {
        this.isHot = isHot;
    }

    public boolean isHot() {
        return "1".equals(isHot);
    }

    public String getHotText() {
        return hotText;
    }

    /**
     * is_near has no raw getter; only this boolean form is exposed.
     */
    public boolean isNear() {
        return "1".equals(isNear);
    }

    @Override
    public String getIs_top() {
        return isTop;
    }

    public boolean hasMore() {
        return "1".equals(hasMore);
    }

    @Override
    public int getComments() {
        return comments;
    }

    public void setComments(int comments) {
        this.comments = comments;
    }

    @Override
    public int getFavours() {
        return favours;
    }

    @Override
    public void setFavours(int favours) {
        this.favours = favours;
    }

    public DatingBean getExtraDating() {
        return extraDating;
    }

    /**
     * Attaching a dating leaves extraWish untouched, so both can be set at once.
     */
    public void setExtraDating(DatingBean extraDating) {
        this.extraDating = extraDating;
    }

    public DatingTheme getExtraWish() {
        return extraWish;
    }

    public void setExtraWish(DatingTheme extraWish) {
        this.extraWish = extraWish;
    }
}
