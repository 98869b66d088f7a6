/*
 * Retrofit interface for two WeChat OAuth calls: exchanging an authorization code for an
 * AccessToken, then fetching a WechatUser with that token and an open id. The paths are relative
 * to the base URL that WechatClient sets.
 */
package com.pelnelia.szr.utils.network;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

import com.pelnelia.szr.utils.network.wechat.AccessToken;
import com.pelnelia.szr.utils.network.wechat.WechatUser;

public interface WechatApi {

    @GET("sns/oauth2/access_token")
    Call<AccessToken> getAccessToken(@Query("appid") String appId,
                                    @Query("secret") String secret,
                                    @Query("code") String code,
                                    @Query("grant_type") String grantType);

    @GET("sns/userinfo")
    Call<WechatUser> getUserInfo(@Query("access_token") String accessToken,
                                @Query("openid") String openId);
}
