/*
 * Gson fills each field from its key as text, including the ids, the verified and anonymous flags
 * and addtime, and the getters return those values unchanged. getIsMe alone derives a value, by
 * comparing the author's uid with the user id that CommonPrefs holds.
 */
package com.pelnelia.szr.module.detail.tweetnewsdetail.bean;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.pelnelia.szr.base.SerializableBean;
import com.pelnelia.szr.module.common.CommonPrefs;

/**
 * One comment of a tweet, news post, article or dating, with its author.
 */
public class CommentBean extends SerializableBean {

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
    @SerializedName("text")
    String text;
    @SerializedName("addtime")
    String addtime;
    @SerializedName("is_anonymous")
    String isAnonymous;

    public String getId() {
        return id;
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

    public String getVerified() {
        return verified;
    }

    public String getText() {
        return text;
    }

    public String getAddtime() {
        return addtime;
    }

    public String getIs_anonymous() {
        return isAnonymous;
    }

    /**
     * Whether the current user wrote this comment.
     */
    public boolean getIsMe() {
        // TextUtils.equals also returns true when both sides are null, so a comment without uid
        // counts as the user's own whenever getUserId gives null too; otherwise "12" matches only
        // "12".
        return TextUtils.equals(uid, CommonPrefs.getUserId());
    }
}
