package com.pelnelia.szr.module.datinguserinfo.bean;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * The latest review of the user by a dating partner ("dating_review") in user/profile.
 */
public class DatingUserInfoReviewBean {

    /**
     * The reviewer's avatar.
     */
    @SerializedName("avatar")
    String avatar;
    @SerializedName("review")
    String review;
    @SerializedName("tags")
    ArrayList<String> tags;

    public String getAvatar() {
        return avatar;
    }

    public String getReview() {
        return review;
    }

    public ArrayList<String> getTags() {
        return tags;
    }
}
