package com.pelnelia.szr.module.datingdetail.model;

import com.google.gson.annotations.SerializedName;

/**
 * One entry of a recommended-themes section: a theme, or a single dating when theme_id is "0" or
 * empty.
 */
public class RecommendThemeEntry {

    @SerializedName("theme_id")
    String themeId;
    @SerializedName("dating_id")
    String datingId;
    @SerializedName("title")
    String title;
    @SerializedName("image_url")
    String imageUrl;
    @SerializedName("status_text")
    String statusText;

    public String getThemeId() {
        return themeId;
    }

    public String getDatingId() {
        return datingId;
    }

    public String getTitle() {
        return title;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getStatusText() {
        return statusText;
    }
}
