package com.pelnelia.szr.module.article;

import com.google.gson.annotations.SerializedName;

/**
 * One article category from tweet/articles_category; its type is what tweet/articles takes.
 */
public class ArticleCategoryBean {

    @SerializedName("type")
    int type;
    @SerializedName("title")
    String title;
    @SerializedName("icon")
    String icon;

    public int getType() {
        return type;
    }

    public String getTitle() {
        return title;
    }

    public String getIcon() {
        return icon;
    }
}
