package com.pelnelia.szr.module.tweetlist.bean;

import com.google.gson.annotations.SerializedName;

/**
 * One row of a "newslist" section. action "0" opens the news post action_value ("0": this row's
 * id), action "1" opens action_value as a web page.
 */
public class NewsListBean extends BaseIdBean implements FavourHelper.FavourInterface {

    @SerializedName("id")
    String id;
    @SerializedName("title")
    String title;
    @SerializedName("images")
    String images;
    @SerializedName("addtime")
    String addtime;
    @SerializedName("copyright")
    String copyright;
    /**
     * comments has no setter, unlike favours, so within this class only parsing sets it; a missing
     * key reads as 0.
     */
    @SerializedName("comments")
    int comments;
    @SerializedName("favours")
    int favours;
    @SerializedName("action")
    String action;
    /**
     * When action is "0", an action_value of "0" means the post to open is this row's own id, not
     * a post numbered zero.
     */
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

    public String getTitle() {
        return title;
    }

    public String getImages() {
        return images;
    }

    public String getAddtime() {
        return addtime;
    }

    public String getCopyright() {
        return copyright;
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
}
