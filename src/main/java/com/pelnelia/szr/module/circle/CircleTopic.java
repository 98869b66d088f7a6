/*
 * Gson model of one topic group from the circle list response, with a name, a hex color string,
 * three int flags and its circles. Each flag getter treats any nonzero value as true.
 */
package com.pelnelia.szr.module.circle;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class CircleTopic {
    @SerializedName("compose")
    int compose;
    @SerializedName("topic")
    int topic;
    @SerializedName("color")
    String color;
    @SerializedName("name")
    String name;
    @SerializedName("follow")
    int follow;
    @SerializedName("circles")
    ArrayList<Circle> circles;

    public CircleTopic(int topic, String color, String name, int follow, int compose, ArrayList<Circle> circles) {
        this.topic = topic;
        this.color = color;
        this.name = name;
        this.follow = follow;
        this.compose = compose;
        this.circles = circles;
    }

    public boolean isTopic() {
        return topic != 0;
    }

    public boolean isFollow() {
        return follow != 0;
    }

    public boolean isCompose() {
        return compose != 0;
    }

    public ArrayList<Circle> getCircles() {
        return circles;
    }

    public void setCircles(ArrayList<Circle> circles) {
        this.circles = circles;
    }
    /**
     * Parses color as hex into a long and narrows it to an int used as ARGB. "ff3366cc" gives
     * 0xff3366cc, while a six-digit "3366cc" gives alpha 0. A null or non-hex string leaves opaque
     * black.
     */
    public int getColorValue() {
        int colr =0xff000000;
        try{
              colr = (int)Long.parseLong(color,16);
        }catch (Exception e){

        }
        return colr;
    }
}
