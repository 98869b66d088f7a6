/*
 * Gson fills the promoted entry's fields by key. The class supplies the id and text accessors that
 * BaseTextBean requires, and the favour accessors of FavourHelper.FavourInterface, so the favour
 * count can be changed in place. Title, cover, action and the comment count are read-only after
 * parsing.
 */
package com.pelnelia.szr.module.tweetlist.bean;

import com.google.gson.annotations.SerializedName;

/**
 * A promoted entry ("extend") of the tweet lists: cover, title and text, opened through
 * action/action_value like ads (TweetListAdapter.handleItemClick).
 */
public class ExtendBean extends BaseTextBean implements FavourHelper.FavourInterface {

    @SerializedName("id")
    String id;
    @SerializedName("title")
    String title;
    @SerializedName("text")
    String text;
    @SerializedName("cover")
    String cover;
    @SerializedName("action")
    String action;
    @SerializedName("action_value")
    String actionValue;
    /**
     * comments and favours are primitives, so a missing key reads as 0 rather than null.
     */
    @SerializedName("comments")
    int comments;
    @SerializedName("favours")
    int favours;

    @Override
    public String getId() {
        return id;
    }

    @Override
    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    @Override
    public String getText() {
        return text;
    }

    @Override
    public void setText(String text) {
        this.text = text;
    }

    public String getCover() {
        return cover;
    }

    public String getAction() {
        return action;
    }

    public String getAction_value() {
        return actionValue;
    }

    public int getComments() {
        return comments;
    }

    @Override
    public int getFavours() {
        return favours;
    }

    /**
     * This only replaces the in-memory count; nothing here sends it anywhere.
     */
    @Override
    public void setFavours(int favours) {
        this.favours = favours;
    }
}
