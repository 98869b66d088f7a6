/*
 * Plain data holder for one message entry. Every field is a String, including the id, the time and
 * flag-like values such as is_anonymous and reply_verified. Nothing is parsed or checked, so
 * callers convert values themselves, and each field stays null until it is set.
 */
package com.pelnelia.szr.module.mymessage.bean;

import com.pelnelia.szr.base.SerializableBean;

public class MessageBean extends SerializableBean {

    private String id;
    private String reply_uid;
    private String reply_nickname;
    private String reply_avatar;
    private String reply_text;
    private String reply_source;
    /**
     * Kept as text exactly as set; nothing here turns it into a date or number.
     */
    private String reply_time;
    private String reply_type;
    /**
     * Stored apart from id, so the entry's own id and the tweet_id it points at are independent
     * values.
     */
    private String tweet_id;
    /**
     * A string, not a boolean; its meaning has to be read by whoever consumes it, as with
     * reply_verified.
     */
    private String is_anonymous;
    private String reply_verified;

    public String getReply_verified() {
        return reply_verified;
    }

    public void setReply_verified(String reply_verified) {
        this.reply_verified = reply_verified;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }

    public void setReply_uid(String reply_uid) {
        this.reply_uid = reply_uid;
    }

    public String getReply_uid() {
        return reply_uid;
    }

    public void setReply_nickname(String reply_nickname) {
        this.reply_nickname = reply_nickname;
    }

    public String getReply_nickname() {
        return reply_nickname;
    }

    public void setReply_avatar(String reply_avatar) {
        this.reply_avatar = reply_avatar;
    }

    public String getReply_avatar() {
        return reply_avatar;
    }

    public void setReply_text(String reply_text) {
        this.reply_text = reply_text;
    }

    public String getReply_text() {
        return reply_text;
    }

    public void setReply_source(String reply_source) {
        this.reply_source = reply_source;
    }

    public String getReply_source() {
        return reply_source;
    }

    public void setReply_time(String reply_time) {
        this.reply_time = reply_time;
    }

    public String getReply_time() {
        return reply_time;
    }

    public void setReply_type(String reply_type) {
        this.reply_type = reply_type;
    }

    public String getReply_type() {
        return reply_type;
    }

    public void setTweet_id(String tweet_id) {
        this.tweet_id = tweet_id;
    }

    public String getTweet_id() {
        return tweet_id;
    }

    public void setIs_anonymous(String is_anonymous) {
        this.is_anonymous = is_anonymous;
    }

    public String getIs_anonymous() {
        return is_anonymous;
    }
}
