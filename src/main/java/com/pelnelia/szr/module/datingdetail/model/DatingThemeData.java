/*
 * Gson model holding one theme and its list of dating pairs, read from "theme" and "datas"; it has
 * no accessors.
 */
package com.pelnelia.szr.module.datingdetail.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class DatingThemeData {

    @SerializedName("theme")
    DatingTheme theme;

    @SerializedName("datas")
    ArrayList<DatingPair> datas;


}
