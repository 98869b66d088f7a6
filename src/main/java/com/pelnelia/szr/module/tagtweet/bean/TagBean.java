/*
 * Holds the name, description and cover url of one tag, filled by Gson from their JSON keys. Only
 * name has a setter; the other two are read-only after parsing.
 */
package com.pelnelia.szr.module.tagtweet.bean;

import com.google.gson.annotations.SerializedName;

/**
 * The tag heading a tag's tweet list ("tag" in tweet/tags).
 */
public class TagBean {

    @SerializedName("name")
    String name;
    @SerializedName("description")
    String description;
    @SerializedName("cover")
    String cover;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDescription() {
        return description;
    }

    public String getCover() {
        return cover;
    }
}
