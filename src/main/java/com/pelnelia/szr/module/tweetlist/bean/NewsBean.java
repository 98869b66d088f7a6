/*
 * Gson fills a news post's author, content, flags, counters and click target by key. Through
 * BaseTweetBean it overrides the same accessors as TweetBean: id, uid, avatar, nickname, verified,
 * text, images, addtime, is_hot, is_top, comments and favours. Code that takes a BaseTweetBean can
 * therefore read either kind. title, action, action_desc and action_value belong to this class
 * alone.
 */
package com.pelnelia.szr.module.tweetlist.bean;

import com.google.gson.annotations.SerializedName;

/**
 * A news post from the "news" entries of the tweet lists and from tweet/tweet. action "1" opens
 * the article page; action "0" opens the tweet named by action_value ("0" or empty: this post).
 */
public class NewsBean extends BaseTweetBean {

    @SerializedName("id")
    String id;
    @SerializedName("uid")
    String uid;
    @SerializedName("avatar")
    String avatar;
    @SerializedName("nickname")
    String nickname;
    @SerializedName("verified")
    String verified;
    @SerializedName("title")
    String title;
    @SerializedName("text")
    String text;
    @SerializedName("images")
    String images;
    @SerializedName("addtime")
    String addtime;
    /**
     * is_hot and is_top stay strings as sent. Unlike TweetBean, this class has no boolean helpers
     * for them, so test them with "1".equals(...).
     */
    @SerializedName("is_hot")
    String isHot;
    @SerializedName("is_top")
    String isTop;
    /**
     * A missing comments or favours key reads as 0, since the fields are int.
     */
    @SerializedName("comments")
    int comments;
    @SerializedName("favours")
    int favours;
    /**
     * A missing action is null, which "0".equals and "1".equals both reject, so such a post
     * matches neither branch.
     */
    @SerializedName("action")
    String action;
    @SerializedName("action_desc")
    String actionDesc;
    @SerializedName("action_value")
    String actionValue;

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

    @Override
    public String getAvatar() {
        return avatar;
    }

    @Override
    public String getNickname() {
        return nickname;
    }

    /**
     * The setters for nickname, title, images and comments patch this object in place; the
     * overridden getters then return the new values.
     */
    public void setNickname(String nickname) {
        this.nickname = nickname;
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

    @Override
    public String getAddtime() {
        return addtime;
    }

    @Override
    public String getIs_hot() {
        return isHot;
    }

    @Override
    public String getIs_top() {
        return isTop;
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

    public String getAction() {
        return action;
    }

    public String getAction_desc() {
        return actionDesc;
    }

    public String getAction_value() {
        return actionValue;
    }
}
