/*
 * Gson model of a short dating summary with id, title, cover, description and theme id. Every
 * value is kept as a string and has only a getter, so nothing here changes after parsing.
 */
package com.pelnelia.szr.module.datingdetail.model;

import com.google.gson.annotations.SerializedName;
import com.pelnelia.szr.base.SerializableBean;

// API 内 Dating 简要信息

public class ExistDating extends SerializableBean {


    @SerializedName("date_id")
    private String dateId;
    @SerializedName("title")
    private String title;
    @SerializedName("cover")
    private String cover;
    @SerializedName("desc")
    private String desc;
    @SerializedName("theme_id")
    private String themeId;

    public String getDateId() {
        return dateId;
    }

    public String getTitle() {
        return title;
    }

    public String getCover() {
        return cover;
    }

    public String getDesc() {
        return desc;
    }

    public String getThemeId() {
        return themeId;
    }

    @Override
    public String toString() {
        // Builds a debug string with each field wrapped in single quotes; a null field prints as
        // 'null' inside the quotes.
        return "ExistDating{" +
                "dateId='" + dateId + '\'' +
                ", title='" + title + '\'' +
                ", cover='" + cover + '\'' +
                ", desc='" + desc + '\'' +
                ", themeId='" + themeId + '\'' +
                '}';
    }
}
