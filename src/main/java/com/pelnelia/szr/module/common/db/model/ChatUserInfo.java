/*
 * Chat-side user record holding id, nickname, avatar and gender, serializable through
 * SerializableBean, which converts to and from the app's UserBean. Equality through equals is by
 * id alone, while fullEquals also compares the three text fields, so two records for one user can
 * be equal yet still differ under fullEquals.
 */
package com.pelnelia.szr.module.common.db.model;

import android.text.TextUtils;

import com.pelnelia.szr.base.SerializableBean;
import com.pelnelia.szr.module.userinfo.UserBean;
import com.pelnelia.szr.utils.AppUtils;

public class ChatUserInfo extends SerializableBean {

    private Long id;
    private String nickname;
    private String avatar;
    private String gender; // 性别


    public ChatUserInfo() {
    }

    public ChatUserInfo(Long id) {
        this.id = id;
    }

    public ChatUserInfo(Long id, String nickname, String avatar, String gender) {
        this.id = id;
        this.nickname = nickname;
        this.avatar = avatar;
        this.gender = gender;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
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

    /**
     * The bean's string id goes through AppUtils.parseIntOrDefault with 0 as the default argument
     * and is then widened to long; the other three fields are copied as references.
     */
    public static ChatUserInfo fromUserBean(UserBean userBean) {
        ChatUserInfo chatUserInfo = new ChatUserInfo();
        chatUserInfo.setId((long) AppUtils.parseIntOrDefault(userBean.getId(), 0));
        chatUserInfo.setAvatar(userBean.getAvatar());
        chatUserInfo.setNickname(userBean.getNickname());
        chatUserInfo.setGender(userBean.getGender());
        return chatUserInfo;
    }

    /**
     * Reverses fromUserBean; the id becomes text through String.valueOf, so 42 gives "42" and a
     * null id gives the text "null".
     */
    public UserBean toUserBean() {
        UserBean userBean = new UserBean();
        userBean.setNickname(nickname);
        userBean.setId(String.valueOf(id));
        userBean.setAvatar(avatar);
        userBean.setGender(gender);
        return userBean;
    }

    /**
     * Two records are equal when their ids are equal, whatever their nickname, avatar or gender;
     * null or any other type gives false.
     */
    @Override
    public boolean equals(Object o) {
        if (o == null) {
            return false;
        }
        if (o instanceof ChatUserInfo) {
            return ((ChatUserInfo) o).getId().equals(getId());
        }
        return false;
    }

    /**
     * Like equals but also requires nickname, avatar and gender to match; TextUtils.equals counts
     * two nulls as equal.
     */
    public boolean fullEquals(Object o) {
        if (o == null) {
            return false;
        }
        if (o instanceof ChatUserInfo) {
            ChatUserInfo chatUserInfo = (ChatUserInfo) o;
            boolean ok = chatUserInfo.getId().equals(getId())
                    && TextUtils.equals(chatUserInfo.getNickname(), getNickname())
                    && TextUtils.equals(chatUserInfo.getAvatar(), getAvatar())
                    && TextUtils.equals(chatUserInfo.getGender(), getGender());
            return ok;
        }
        return false;
    }

    @Override
    public String toString() {
        return "ChatUserInfo{" +
                "id=" + id +
                ", nickname='" + nickname + '\'' +
                ", avatar='" + avatar + '\'' +
                ", gender='" + gender + '\'' +
                '}';
    }


}
