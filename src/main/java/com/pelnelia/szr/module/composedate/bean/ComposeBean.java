/*
 * A mutable holder with a plain getter and setter for each field and no checks or derived values,
 * so whatever a screen sets is exactly what gets sent. A new instance starts with every int at 0,
 * which here reads as not chosen. Every String starts as null rather than empty, so a reader must
 * handle null text fields until a screen fills them.
 */
package com.pelnelia.szr.module.composedate.bean;

import java.io.Serializable;

/**
 * The dating being composed, carried from screen to screen and posted to dating/compose. Filled
 * locally, never parsed. For the choice fields 0 means not chosen yet and -1 cleared; bail amounts
 * are in yuan.
 */
public class ComposeBean implements Serializable {

    /**
     * Fixed at 1 so that instances written by Java serialization can still be read after fields
     * are added. Renaming a field loses its value on reading, and changing a field's type makes
     * reading fail.
     */
    private static final long serialVersionUID = 1L;

    /**
     * Setters store any int as given, so -1 (cleared) and values outside the offered choices both
     * pass through unchanged.
     */
    private int type;
    private int themeId;
    private String title;
    private String cover;
    private String location;
    /**
     * Latitude and longitude are kept as text exactly as set; nothing here parses or range-checks
     * them, and either is null until set.
     */
    private String latitude;
    private String longitude;
    private String remark;
    /**
     * "yyyy-M-d".
     */
    private String dating_date;
    /**
     * An int code, so 0 (not chosen) and -1 (cleared) are the only values this class itself gives
     * meaning to.
     */
    private int dating_time;
    private int peoples;
    private int target;
    private int fees;
    /**
     * Whole yuan as an int, so fractions cannot be held; 50 stands for 50 yuan.
     */
    private int bail_amount;
    private int bail_checkin;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getThemeId() {
        return themeId;
    }

    public void setThemeId(int themeId) {
        this.themeId = themeId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getDating_date() {
        return dating_date;
    }

    public void setDating_date(String dating_date) {
        this.dating_date = dating_date;
    }

    public int getDating_time() {
        return dating_time;
    }

    public void setDating_time(int dating_time) {
        this.dating_time = dating_time;
    }

    public int getPeoples() {
        return peoples;
    }

    public void setPeoples(int peoples) {
        this.peoples = peoples;
    }

    public int getTarget() {
        return target;
    }

    public void setTarget(int target) {
        this.target = target;
    }

    public int getFees() {
        return fees;
    }

    public void setFees(int fees) {
        this.fees = fees;
    }

    public int getBail_amount() {
        return bail_amount;
    }

    public void setBail_amount(int bail_amount) {
        this.bail_amount = bail_amount;
    }

    public int getBail_checkin() {
        return bail_checkin;
    }

    public void setBail_checkin(int bail_checkin) {
        this.bail_checkin = bail_checkin;
    }
}
