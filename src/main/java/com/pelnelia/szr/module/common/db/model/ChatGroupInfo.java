/*
 * Model for a group chat that keeps the group id and all member ids packed into one string, which
 * getMembersArray unpacks into a list; the Long id is held alongside but is left out of toString.
 */
package com.pelnelia.szr.module.common.db.model;

import android.text.TextUtils;

import java.util.ArrayList;

/**
 * 群聊天信息
 */public class ChatGroupInfo {

    private Long id;
    private String group_id;
    // 成员id
    private String members_id;

    public ChatGroupInfo() {
    }

    public ChatGroupInfo(Long id) {
        this.id = id;
    }

    public ChatGroupInfo(Long id, String group_id, String members_id) {
        this.id = id;
        this.group_id = group_id;
        this.members_id = members_id;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getGroup_id() {
        return group_id;
    }

    public void setGroup_id(String group_id) {
        this.group_id = group_id;
    }

    public String getMembers_id() {
        return members_id;
    }

    public void setMembers_id(String members_id) {
        this.members_id = members_id;
    }

    /**
     * Splits members_id on a literal '|' (escaped because split takes a regex): "12|34|56" gives
     * [12, 34, 56], "12||34" keeps an empty entry in the middle, trailing separators are dropped
     * by split, and null or "" give an empty list.
     */
    public ArrayList<String> getMembersArray() {
        ArrayList<String> arrayList = new ArrayList<>();
        if (!TextUtils.isEmpty(getMembers_id())) {
            String[] split = getMembers_id().split("\\|");
            for (String userId : split) {
                arrayList.add(userId);
            }
        }
        return arrayList;
    }

    @Override
    public String toString() {
        return "ChatGroupInfo{" +
                "group_id='" + group_id + '\'' +
                ", members_id='" + members_id + '\'' +
                '}';
    }
}
