/*
 * Holds the answers gathered during sign-up as strings plus a photo list. Every setter stores its
 * value first and then calls the single ValueChangeListener if one is set, so the listener reads
 * the new value through the getters. Getters have no side effects, and setting an unchanged value
 * still fires the listener.
 */
package com.pelnelia.szr.module.startyueba.bean;

import com.pelnelia.szr.base.SerializableBean;

import java.util.ArrayList;

public class StartYueBaRegisterBean extends SerializableBean {
    private ArrayList<String> photos;
    private String single;
    private String birthday;
    private String height;
    private String job;
    private String education;
    private String introduce;
    /**
     * Holds at most one listener; setOnValueChangeListener replaces any earlier one, and null
     * turns notifications off.
     */
    private ValueChangeListener onValueChangeListener;

    public String getSingle() {
        return single;
    }

    public void setSingle(String single) {
        this.single = single;
        if (onValueChangeListener != null) {
            onValueChangeListener.onValueChanged();
        }
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
        if (onValueChangeListener != null) {
            onValueChangeListener.onValueChanged();
        }
    }

    public String getHeight() {
        return height;
    }

    public void setHeight(String height) {
        this.height = height;
        if (onValueChangeListener != null) {
            onValueChangeListener.onValueChanged();
        }
    }

    public String getEducation() {
        return education;
    }

    public void setEducation(String education) {
        this.education = education;
        if (onValueChangeListener != null) {
            onValueChangeListener.onValueChanged();
        }
    }

    public String getJob() {
        return job;
    }

    public void setJob(String job) {
        this.job = job;
        if (onValueChangeListener != null) {
            onValueChangeListener.onValueChanged();
        }
    }

    public String getIntroduce() {
        return introduce;
    }

    public void setIntroduce(String introduce) {
        this.introduce = introduce;
        if (onValueChangeListener != null) {
            onValueChangeListener.onValueChanged();
        }
    }

    public ArrayList<String> getPhotos() {
        return photos;
    }

    public void setPhotos(ArrayList<String> photos) {
        // The list is stored by reference, so later changes made through another reference to it
        // do not fire the listener.
        this.photos = photos;
        if (onValueChangeListener != null) {
            onValueChangeListener.onValueChanged();
        }
    }

    public static interface ValueChangeListener {
        public void onValueChanged();
    }

    public void setOnValueChangeListener(ValueChangeListener onValueChangeListener) {
        this.onValueChangeListener = onValueChangeListener;
    }
}
