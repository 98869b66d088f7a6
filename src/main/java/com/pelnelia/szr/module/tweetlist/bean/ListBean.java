/*
 * Gson-mapped item from a list response: each annotated field takes the JSON key named in its
 * annotation. The circle and date references carry no annotation and are normally attached through
 * their setters. Integer flags are exposed both raw and as booleans. The comma-separated images
 * string is split on demand into raw or stripped URL lists. Because it implements FavourInterface
 * over the favours count, FavourHelper can mark and adjust it.
 */
package com.pelnelia.szr.module.tweetlist.bean;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.pelnelia.szr.module.circle.Circle;

import java.util.ArrayList;
import java.util.Map;

public class ListBean extends BaseIdBean implements FavourHelper.FavourInterface {

    /**
     * Kept as a raw string map; no typed accessor in this class reads from it.
     */
    @SerializedName("user_info")
    Map<String, String> mUserInfo;

    public Map<String, String> getUserInfo() {
        return mUserInfo;
    }

    @SerializedName("id")
    String mId;
    @SerializedName("avatar")
    String avatar;
    @SerializedName("nickname")
    String nickName;
    @SerializedName("uid")
    String uid;
    @SerializedName("verified")
    String verified;
    @SerializedName("comments")
    int commentCount;
    @SerializedName("favours")
    int favoursCount;

    @SerializedName("title")
    String mTweetTitle;
    @SerializedName("text")
    String mTweetContent;
    @SerializedName("action")
    String action;
    @SerializedName("action_value")
    String actionValue;
    @SerializedName("address")
    String address;
    @SerializedName("is_anonymous")
    int isAnonymous;
    @SerializedName("is_near")
    int isNear;
    @SerializedName("is_hot")
    int isHot;
    /**
     * Held as a long epoch-style value, unlike the String getAddtime of BaseTweetBean, which this
     * class does not extend.
     */
    @SerializedName("addtime")
    long addTime;
    @SerializedName("images")
    String images;
    @SerializedName("is_top")
    int isTop;

    /**
     * With no annotation, Gson would map this field by its own field name; in practice it is
     * supplied via setCircle.
     */
    Circle mCircle;

    public void setCircle(Circle circle) {
        mCircle = circle;
    }

    DatingBean mDate;

    public void setDate(DatingBean mDate) {
        this.mDate = mDate;
    }

    @Override
    public void setId(String id) {
        mId = id;
    }

    public String getAvatar() {
        return avatar;
    }

    /**
     * Anything other than the exact string "0" reads as verified, including a null or missing
     * value.
     */
    public boolean isVerified() {
        return !TextUtils.equals(verified, "0");
    }

    public String getNickname() {
        return nickName;
    }

    public String getUid() {
        return uid;
    }

    @Override
    public String getId() {
        return mId;
    }

    @Override
    public int getFavours() {
        return favoursCount;
    }

    @Override
    public void setFavours(int favours) {
        favoursCount = favours;
    }

    public String getTweetTitle() {
        return mTweetTitle;
    }

    public String getTweetContent() {
        return mTweetContent;
    }

    public String getAction() {
        return action;
    }

    public String getActionValue() {
        return actionValue;
    }

    public String getAddress() {
        return address;
    }

    /**
     * isAnonymous and isNear require exactly 1, while isHot and isTop accept any non-zero value.
     * For example, is_hot 2 counts as hot, but is_near 2 does not count as near.
     */
    public boolean isAnonymous() {
        return isAnonymous == 1;
    }

    public boolean isNear() {
        return isNear == 1;
    }

    public boolean isHot() {
        return isHot != 0;
    }

    /**
     * Returns the same raw value as getIsHot.
     */
    public int getHot() {
        return isHot;
    }

    public long getAddTime() {
        return addTime;
    }

    public int getCommentCount() {
        return commentCount;
    }

    public int getFavoursCount() {
        return favoursCount;
    }

    public DatingBean getDate() {
        return mDate;
    }

    public int getIsAnonymous() {
        return isAnonymous;
    }

    public int getIsTop() {
        return isTop;
    }

    public int getIsHot() {
        return isHot;
    }

    public int getIsNear() {
        return isNear;
    }

    public String getImages() {
        return images;
    }

    /**
     * Splits on commas and drops empty pieces, so "a!thumb,,b" yields [a!thumb, b]. A null or
     * empty string yields a new empty list, never null.
     */
    public ArrayList<String> getImageList() {

        ArrayList<String> list = new ArrayList<>();

        if (!TextUtils.isEmpty(images)) {
            String[] arrays = images.split(",");
            for (String a : arrays) {
                if (!TextUtils.isEmpty(a)) {
                    list.add(a);
                }
            }

        }
        return list;
    }

    /**
     * Does the same split as getImageList, but removes every "!thumb" and "!banner" occurrence, so
     * "x.jpg!thumb" becomes "x.jpg".
     */
    public ArrayList<String> getBigImageList() {
        ArrayList<String> list = new ArrayList<>();

        if (!TextUtils.isEmpty(images)) {
            String[] arrays = images.split(",");
            for (String a : arrays) {
                if (!TextUtils.isEmpty(a)) {
                    list.add(a.replace("!thumb", "").replace("!banner", ""));
                }
            }

        }
        return list;
    }

    public Circle getCircle() {
        return mCircle;
    }

    public boolean isTop() {
        return isTop != 0;
    }
}
