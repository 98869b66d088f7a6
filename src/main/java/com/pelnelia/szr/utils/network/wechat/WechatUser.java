package com.pelnelia.szr.utils.network.wechat;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * WeChat's answer to sns/userinfo. The openid is the account's id towards this app; it is also what
 * a WeChat sign-up registers as the account. Parcelable, since it travels in intent extras; also
 * stored as the last WeChat user (CommonPrefs).
 */
public class WechatUser implements Parcelable {

    @SerializedName("openid")
    String openId;
    @SerializedName("unionid")
    String unionId;
    @SerializedName("nickname")
    String nickname;
    /**
     * 1 male, 2 female, 0 unknown.
     */
    @SerializedName("sex")
    int sex;
    @SerializedName("province")
    String province;
    @SerializedName("city")
    String city;
    @SerializedName("country")
    String country;
    @SerializedName("headimgurl")
    String headImgUrl;

    public WechatUser() {
    }

    protected WechatUser(Parcel in) {
        openId = in.readString();
        unionId = in.readString();
        nickname = in.readString();
        sex = in.readInt();
        province = in.readString();
        city = in.readString();
        country = in.readString();
        headImgUrl = in.readString();
    }

    public String getOpenId() {
        return openId;
    }

    /**
     * The account id a WeChat sign-up registers, sent in the phone parameter: the openid.
     */
    public String getAccountId() {
        return openId;
    }

    public String getPhone() {
        return openId;
    }

    public String getUnionId() {
        return unionId;
    }

    public String getNickname() {
        return nickname;
    }

    public int getSex() {
        return sex;
    }

    public boolean isMale() {
        return sex == 1;
    }

    public boolean isFemale() {
        return sex == 2;
    }

    public String getProvince() {
        return province;
    }

    public String getCity() {
        return city;
    }

    public String getCountry() {
        return country;
    }

    /**
     * The avatar, WeChat's headimgurl.
     */
    public String getAvatarUrl() {
        return headImgUrl;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(openId);
        dest.writeString(unionId);
        dest.writeString(nickname);
        dest.writeInt(sex);
        dest.writeString(province);
        dest.writeString(city);
        dest.writeString(country);
        dest.writeString(headImgUrl);
    }

    public static final Creator<WechatUser> CREATOR = new Creator<WechatUser>() {
        @Override
        public WechatUser createFromParcel(Parcel in) {
            return new WechatUser(in);
        }

        @Override
        public WechatUser[] newArray(int size) {
            return new WechatUser[size];
        }
    };
}
