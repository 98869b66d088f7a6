package com.pelnelia.szr.module.tweetlist.bean;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

/**
 * An article summary ("summary") of the tweet lists. uid and nickname name the author (or the
 * category, see hasType); images is a comma-separated url list.
 */
public class SummaryBean extends BaseIdBean implements FavourHelper.FavourInterface {

    @SerializedName("id")
    String id;
    @SerializedName("uid")
    String uid;
    @SerializedName("avatar")
    String avatar;
    @SerializedName("nickname")
    String nickname;
    @SerializedName("title")
    String title;
    @SerializedName("description")
    String description;
    @SerializedName("images")
    String images;
    @SerializedName("addtime")
    String addtime;
    @SerializedName("comments")
    int comments;
    @SerializedName("favours")
    int favours;
    @SerializedName("action")
    String action;
    @SerializedName("action_value")
    String actionValue;
    /**
     * The tweet the summary is discussed under, "0" or empty for none.
     */
    @SerializedName("tweet_id")
    String tweetId;
    /**
     * The article category, "0" or empty when the summary belongs to none.
     */
    @SerializedName("type")
    String type;

    @Override
    public String getId() {
        return id;
    }

    @Override
    public void setId(String id) {
        this.id = id;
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

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getImages() {
        return images;
    }

    public String getAddtime() {
        return addtime;
    }

    public int getComments() {
        return comments;
    }

    @Override
    public int getFavours() {
        return favours;
    }

    @Override
    public void setFavours(int favours) {
        this.favours = favours;
    }

    public String getAction() {
        return action;
    }

    public String getAction_value() {
        return actionValue;
    }

    public boolean hasTweetId() {
        return !TextUtils.isEmpty(tweetId) && !"0".equals(tweetId);
    }

    public boolean hasType() {
        return !TextUtils.isEmpty(type) && !"0".equals(type);
    }
}
