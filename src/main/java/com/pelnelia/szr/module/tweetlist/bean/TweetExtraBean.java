/*
 * Gson holder mapped from the "dating" and "comments" keys, with plain getters and setters so
 * either part can be replaced after parsing.
 */
package com.pelnelia.szr.module.tweetlist.bean;

import com.google.gson.annotations.SerializedName;
import com.pelnelia.szr.module.detail.tweetnewsdetail.bean.CommentBean;

/**
 * dating 与 comments 字段
 */
public class TweetExtraBean {

    @SerializedName("dating")
    DatingBean dating;
    @SerializedName("comments")
    CommentBean comments;

    public DatingBean getDating() {
        return dating;
    }

    public CommentBean getComments() {
        return comments;
    }

    public void setDating(DatingBean dating) {
        this.dating = dating;
    }

    public void setComments(CommentBean comments) {
        this.comments = comments;
    }
}
