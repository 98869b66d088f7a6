package com.pelnelia.szr.utils.network;

import c.b.f;
import c.b.t;
import c.b_2;

import com.pelnelia.szr.utils.network.wechat.AccessToken;
import com.pelnelia.szr.utils.network.wechat.WechatUser;

public interface WechatApi {

    /**
     * Paths are relative to the base URL set in WechatClient. The annotation strings are kept
     * exactly as written, since they are the names the service expects.
     */
    @f(a = "sns/oauth2/access_token")
    b_2<AccessToken> getAccessToken(@t(a = "appid") String appId,
                                    @t(a = "secret") String secret,
                                    @t(a = "code") String code,
                                    @t(a = "grant_type") String grantType);

    @f(a = "sns/userinfo")
    b_2<WechatUser> getUserInfo(@t(a = "access_token") String accessToken,
                                @t(a = "openid") String openId);
}
