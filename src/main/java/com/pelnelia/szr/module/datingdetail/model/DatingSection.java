/*
 * Gson model for one titled group of recommend theme entries, with a numeric type and a more flag
 * read from "is_more".
 */
package com.pelnelia.szr.module.datingdetail.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * 约会分区
 */

public class DatingSection {

    @SerializedName("title")
    String title = "";
    @Expose
    @SerializedName("type")
    private int type;
    @Expose
    @SerializedName("is_more")
    private int moreFlag;
    @Expose
    @SerializedName("data")
    private ArrayList<RecommendThemeEntry> data;


    // 是否存在 更多
    public boolean hasMore() {
        // Any nonzero value counts as having more, so 1 and 2 both give true; a missing key leaves
        // 0 and gives false.
        return moreFlag != 0;
    }

    public int getMoreFlag() {
        return moreFlag;
    }

    public int getType() {
        return type;
    }

    public String getTitle() {
        return title;
    }


    public List<RecommendThemeEntry> getData() {
        // Returns the parsed list itself, or null when "data" was absent.
        return data;
    }
}
