/*
 * Holds one circle as Gson parses it from server JSON, with each field filled from the key named
 * in its SerializedName annotation. The int flags follow, anonymous, tab, tweet and dating are
 * read as booleans, where any nonzero value means on, and the screens in this package use them to
 * show or hide actions. Two circles are equal when their circle ids match, so list lookups such as
 * contains and remove find a circle by its id.
 */
package com.pelnelia.szr.module.circle;

import com.google.gson.annotations.SerializedName;
import com.pelnelia.szr.base.SerializableBean;

public class Circle extends SerializableBean {

    /**
     * The id is the only field that equals compares.
     */
    @SerializedName("circle_id")
    String mCircleId;

    @SerializedName("name")
    String mName;

    @SerializedName("icon")
    String mIcon;

    @SerializedName("description")
    String mDesc;

    @SerializedName("follow")
    int mFollow;

    @SerializedName("anonymous")
    int mAnonymous;

    @SerializedName("tab")
    int mTab;

    @SerializedName("tweet")
    int mTweet;

    @SerializedName("dating")
    int mDating;

    /**
     * The JSON key guide fills this field, and getTweetPlaceholder returns it.
     */
    @SerializedName("guide")
    String mTweetPlaceholder;

    @SerializedName("cover")
    String mCover;

    public String getTweetPlaceholder() {
        return mTweetPlaceholder;
    }

    public void setCircleId(String mCircleId) {
        this.mCircleId = mCircleId;
    }

    /**
     * A nonzero flag such as 1 or 2 gives true. Zero gives false, and zero is also what the field
     * holds when the key is absent from the JSON.
     */
    public boolean canFollow() {
        return mFollow != 0;
    }

    public boolean canDating() {
        return mDating != 0;
    }

    public boolean canTweet() {
        return mTweet != 0;
    }

    /**
     * Same rule as the other flags: any nonzero anonymous value gives true.
     */
    public boolean forceAnoymous() {
        return mAnonymous != 0;
    }

    public String getDesc() {
        return mDesc;
    }

    public void setDesc(String mDesc) {
        this.mDesc = mDesc;
    }

    public String getCircleId() {
        return mCircleId;
    }

    public String getName() {
        return mName;
    }

    public void setName(String mName) {
        this.mName = mName;
    }

    public String getIcon() {
        return mIcon;
    }

    public void setIcon(String mIcon) {
        this.mIcon = mIcon;
    }

    /**
     * CircleActivity uses this to decide between one tab and three.
     */
    public boolean showTab() {
        return mTab != 0;
    }

    public void setTab(int mTab) {
        this.mTab = mTab;
    }

    public int getTweet() {
        return mTweet;
    }

    public void setTweet(int mTweet) {
        this.mTweet = mTweet;
    }

    public int getDating() {
        return mDating;
    }

    public void setDating(int mDating) {
        this.mDating = mDating;
    }

    public String getCover() {
        return mCover;
    }

    /**
     * The getClass check means a subclass instance never equals a Circle. Two circles whose ids
     * are both null count as equal.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        Circle circle = (Circle)o;

        return mCircleId != null ? mCircleId.equals(circle.mCircleId) : circle.mCircleId == null;
    }
}
