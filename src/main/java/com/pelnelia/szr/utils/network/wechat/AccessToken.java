/*
 * Holds the token reply that Gson parses from the OAuth access_token call, with @SerializedName
 * mapping the snake_case JSON keys onto fields, and carries it between screens as a Parcelable.
 * The parcel constructor and writeToParcel must handle the five fields in the same order and
 * types, so adding a field means changing both.
 */
package com.pelnelia.szr.utils.network.wechat;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * WeChat's answer to sns/oauth2/access_token. Parcelable, since it travels in intent extras to the
 * sign-up and binding screens.
 */
public class AccessToken implements Parcelable {

    @SerializedName("access_token")
    String accessToken;
    /**
     * Lifetime of the access token in seconds.
     */
    @SerializedName("expires_in")
    int expiresIn;
    @SerializedName("refresh_token")
    String refreshToken;
    @SerializedName("openid")
    String openId;
    @SerializedName("scope")
    String scope;

    /**
     * Lets Gson build an empty instance before filling the fields from the JSON.
     */
    public AccessToken() {
    }

    /**
     * Reads in exactly the order writeToParcel writes (string, int, three strings); a mismatch
     * would shift every later field.
     */
    protected AccessToken(Parcel in) {
        accessToken = in.readString();
        expiresIn = in.readInt();
        refreshToken = in.readString();
        openId = in.readString();
        scope = in.readString();
    }

    public String getAccessToken() {
        return accessToken;
    }

    public String getRefreshToken() {
        return refreshToken;
    }

    public String getOpenId() {
        return openId;
    }

    @Override
    public int describeContents() {
        // No file descriptors in the content, so no flags.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(accessToken);
        dest.writeInt(expiresIn);
        dest.writeString(refreshToken);
        dest.writeString(openId);
        dest.writeString(scope);
    }

    /**
     * Android looks up this public static field by name to rebuild instances from a parcel.
     */
    public static final Creator<AccessToken> CREATOR = new Creator<AccessToken>() {
        @Override
        public AccessToken createFromParcel(Parcel in) {
            return new AccessToken(in);
        }

        @Override
        public AccessToken[] newArray(int size) {
            return new AccessToken[size];
        }
    };
}
