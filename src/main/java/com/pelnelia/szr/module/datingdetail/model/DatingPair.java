/*
 * Gson model that pairs two user profiles read from the JSON keys "date" and "wish". Either field
 * stays null when its key is absent, and the setters let code replace either profile after
 * parsing.
 */
package com.pelnelia.szr.module.datingdetail.model;

import com.google.gson.annotations.SerializedName;

public class DatingPair {
    @SerializedName("date")
    private UserProfile date;
    @SerializedName("wish")
    private UserProfile wish;

    public UserProfile getDate() {
        return date;
    }

    public UserProfile getWish() {
        return wish;
    }

    public void setDate(UserProfile date) {
        this.date = date;
    }

    public void setWish(UserProfile wish) {
        this.wish = wish;
    }
}
