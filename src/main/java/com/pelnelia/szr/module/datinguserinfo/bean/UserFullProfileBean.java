/*
 * Carries a user's full profile as Gson-mapped fields, nearly all of them raw Strings, numeric
 * ones such as height included. Plain getters and setters store and return these values unchanged.
 * The one exception is the photo visibility flag, an int read from the photos_setting key, which
 * callers see only as a boolean through isPublicPhoto and setPhotoPermission. The class does no
 * validation, so null or empty values pass straight through.
 */
package com.pelnelia.szr.module.datinguserinfo.bean;

import com.google.gson.annotations.SerializedName;
import com.pelnelia.szr.base.SerializableBean;

public class UserFullProfileBean extends SerializableBean{
    private String id;
    private String nickname;
    private String avatar;
    private String dating_user;
    private String height_syns;
    private String invisible;
    private String gender;
    private String birthday;
    private String birthday_syns;
    private String single;
    private String single_syns;
    private String height;
    private String education;
    private String education_syns;
    private String job;
    private String job_syns;
    private String hobbies;
    private String introduce;
    private String photos;
    /**
     * Maps the photos_setting JSON key onto this int; when the key is absent the field stays 0,
     * which reads as private.
     */
    @SerializedName("photos_setting")
    private int mPhotoPermission;

    /**
     * Any nonzero value counts as public, so 1, 2 and -1 all return true; only 0 means private.
     */
    public boolean isPublicPhoto() {
        return mPhotoPermission != 0;
    }

    /**
     * Writes only 1 or 0, so a stored 2 that reads as public becomes 1 after a round trip through
     * isPublicPhoto and this setter.
     */
    public void setPhotoPermission(boolean isPublicPhoto){
        mPhotoPermission = isPublicPhoto ? 1 : 0;
    }

    /**
     * The setters and getters below store and return the exact reference given, with no trimming,
     * null check or format check, so a height such as "abc" is kept as is.
     */
    public void setId(String id) {
        this.id = id;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setDating_user(String dating_user) {
        this.dating_user = dating_user;
    }

    public void setHeight_syns(String height_syns) {
        this.height_syns = height_syns;
    }

    public void setInvisible(String invisible) {
        this.invisible = invisible;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public void setBirthday_syns(String birthday_syns) {
        this.birthday_syns = birthday_syns;
    }

    public void setSingle(String single) {
        this.single = single;
    }

    public void setSingle_syns(String single_syns) {
        this.single_syns = single_syns;
    }

    public void setHeight(String height) {
        this.height = height;
    }

    public void setEducation(String education) {
        this.education = education;
    }

    public void setEducation_syns(String education_syns) {
        this.education_syns = education_syns;
    }

    public void setJob(String job) {
        this.job = job;
    }

    public void setJob_syns(String job_syns) {
        this.job_syns = job_syns;
    }

    public void setHobbies(String hobbies) {
        this.hobbies = hobbies;
    }

    public void setIntroduce(String introduce) {
        this.introduce = introduce;
    }

    public void setPhotos(String photos) {
        this.photos = photos;
    }

    public String getId() {
        return id;
    }

    public String getNickname() {
        return nickname;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getDating_user() {
        return dating_user;
    }

    public String getHeight_syns() {
        return height_syns;
    }

    public String getInvisible() {
        return invisible;
    }

    public String getGender() {
        return gender;
    }

    public String getBirthday() {
        return birthday;
    }

    public String getBirthday_syns() {
        return birthday_syns;
    }

    public String getSingle() {
        return single;
    }

    public String getSingle_syns() {
        return single_syns;
    }

    public String getHeight() {
        return height;
    }

    public String getEducation() {
        return education;
    }

    public String getEducation_syns() {
        return education_syns;
    }

    public String getJob() {
        return job;
    }

    public String getJob_syns() {
        return job_syns;
    }

    public String getHobbies() {
        return hobbies;
    }

    public String getIntroduce() {
        return introduce;
    }

    public String getPhotos() {
        return photos;
    }
}
