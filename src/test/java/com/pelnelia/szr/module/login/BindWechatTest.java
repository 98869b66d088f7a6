/*
 * Binds a WeChat account to an account that is already logged in, with the WeChat app played by
 * the shared helpers: answerWechatAuth takes the app's SendAuth request and answers
 * WXEntryActivity with a login code. The success case checks the account/wechat_binding post and
 * what Setting shows afterwards. The failure case switches the test server's WeChat calls off for
 * one authorisation. The cancel case builds the SDK's response by hand so it can carry an error
 * code instead of a login code.
 */
package com.pelnelia.szr.module.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.pelnelia.szr.R;
import com.pelnelia.szr.module.SettingActivity;
import com.pelnelia.szr.module.circle.CircleFollowActivity;
import com.pelnelia.szr.module.common.CommonPrefs;
import com.pelnelia.szr.wxapi.WXEntryActivity;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Binding WeChat to the account that is logged in, from Setting. */
public class BindWechatTest extends AccountTestBase {

    /** A phone user → Setting "bind WeChat" → WeChat authorises → the bind screen shows the account → bound. */
    @Test
    public void wechatBoundFromSetting() throws Exception {
        // A fresh phone-only account, taken through sign-up to the circle-follow screen; its uid
        // is read once it is logged in.
        nextActivity(signUpByPhone("13900006301", "阿明"), CircleFollowActivity.class);
        String uid = CommonPrefs.getUserId();
        installWechat();
        SettingActivity setting = launch(SettingActivity.class);
        tap(setting, R.id.layoutBindWechat);
        // The WeChat nickname differs from the phone account's, so the name on the bind screen
        // must come from WeChat.
        answerWechatAuth("阿紫");
        BindWechatActivity bind = nextActivity(setting, BindWechatActivity.class);
        assertEquals("阿紫", ((TextView) bind.findViewById(R.id.tvName)).getText().toString());

        tap(bind, R.id.tvBind);
        waitUntil("bound", bind::isFinishing);
        // The post pairs the logged-in uid and its server token with the WeChat nickname and the
        // openid the app stored during authorisation.
        Map<String, String> post = server.lastPost("account/wechat_binding");
        assertEquals(uid, post.get("uid"));
        assertEquals(server.tokenOf(uid), post.get("token"));
        assertEquals("阿紫", post.get("nickname"));
        assertEquals(CommonPrefs.getWechatUser().getOpenId(), post.get("openid"));
        assertEquals("绑定成功", ShadowToast.getTextOfLatestToast());

        // Resuming Setting makes it show the bound name; a second tap then only reports that the
        // account is already bound.
        backTo(setting);
        assertEquals("阿紫", ((TextView) setting.findViewById(R.id.tvWechatName)).getText().toString());
        tap(setting, R.id.layoutBindWechat);
        assertEquals("已绑定", ShadowToast.getTextOfLatestToast());
    }

    /** WeChat's API fails after the user authorises: Setting says the login failed, no bind screen. */
    @Test
    public void wechatApiFailureEndsTheWait() {
        loginWithPhone("13800000002");
        installWechat();
        SettingActivity setting = launch(SettingActivity.class);
        // The server's WeChat switch stays set for later tests, so the finally block turns it back
        // off even if a wait fails.
        server.setWechatDown(true);
        try {
            tap(setting, R.id.layoutBindWechat);
            answerWechatAuth("阿青");
            // String.valueOf keeps the comparison working while no toast has been shown yet.
            waitUntil("failure shown", () -> "微信登录失败".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        } finally {
            server.setWechatDown(false);
        }
        // No bind screen was started after the failure.
        assertNull(shadowOf(setting).peekNextStartedActivity());
    }

    /** Cancelled in WeChat: Setting says so, no bind screen, nothing sent. */
    @Test
    public void cancelledInWechatBindsNothing() {
        loginWithPhone("13800000002");
        installWechat();
        // Snapshot used below to prove that no new binding post was made.
        Map<String, String> before = server.lastPost("account/wechat_binding");
        SettingActivity setting = launch(SettingActivity.class);
        tap(setting, R.id.layoutBindWechat);
        // The request is taken off the queue directly, since the answer below is built by hand
        // instead of by answerWechatAuth.
        waitUntil("SendAuth handed to WeChat",
                () -> shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null);

        // A cancel carries no login code; the state matches the one sendWechatResp uses.
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.errCode = BaseResp.ErrCode.ERR_USER_CANCEL;
        resp.state = "none";
        Bundle bundle = new Bundle();
        resp.toBundle(bundle);
        // The bundle gets the response fields plus the token entry; MMessageActV2 then sends it to
        // WXEntryActivity as WeChat would, and the intent it starts is used to create that
        // activity so it handles the response.
        bundle.putString("wx_token_key", "com.tencent.mm.openapi.token");
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = RuntimeEnvironment.getApplication().getPackageName();
        args.targetClassName = WXEntryActivity.class.getName();
        args.content = "weixin://sendresp?appid=";
        args.bundle = bundle;
        MMessageActV2.send(RuntimeEnvironment.getApplication(), args);
        Intent toEntry = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        Robolectric.buildActivity(WXEntryActivity.class, toEntry).setup();
        waitUntil("cancel shown", () -> "微信登录失败".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));

        assertNull(shadowOf(setting).peekNextStartedActivity());
        assertEquals(before, server.lastPost("account/wechat_binding"));
        // The account holds no WeChat binding, whether that is kept as null or as an empty value.
        assertTrue(CommonPrefs.getLastUser().getBindingWechat() == null
                || CommonPrefs.getLastUser().getBindingWechat().isEmpty());
    }
}
