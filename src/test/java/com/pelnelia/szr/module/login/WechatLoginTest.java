package com.pelnelia.szr.module.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;

import com.pelnelia.szr.R;
import com.pelnelia.szr.module.common.CommonPrefs;
import com.pelnelia.szr.module.splash.GuideActivity;
import com.pelnelia.szr.wxapi.WXEntryActivity;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

/**
 * The guide's WeChat button sends SendAuth through the WeChat SDK; the WeChat app (played here:
 * installed with its signing certificate, answering through the SDK's own channel) hands back a
 * code, which the stub's OAuth paths trade for a token and user, then account/wechat_login.
 */
public class WechatLoginTest extends AccountTestBase {

    @Before
    public void wechatOnDevice() {
        installWechat();
    }

    @Test
    public void guideWechatLoginTakesNewUserToWechatSignUp() {
        GuideActivity guide = launch(GuideActivity.class);
        click(guide, R.id.btn_wechat);

        assertTrue("SendAuth (type 1) sent", sdkLogged("MicroMsg.SDK.WXApiImplV10", "sendReq, req type = 1"));
        assertTrue("handed to WeChat", sdkLogged("MicroMsg.SDK.MMessageAct",
                "cmp=com.tencent.mm/.plugin.base.stub.WXEntryActivity"));
        shadowOf(guide).clearNextStartedActivities(); // the request, which the WeChat app takes

        sendWechatResp(BaseResp.ErrCode.ERR_OK, server.wechatCode("小雨"));

        WechatSignUpActivity signUp = nextActivity(guide, WechatSignUpActivity.class);
        assertTrue(showsText(signUp.getWindow().getDecorView(), "小雨"));
        Map<String, String> post = server.lastPost("account/wechat_login");
        assertEquals("小雨", post.get("nickname"));
        assertTrue(post.get("openid").length() > 0);
        assertEquals(post.get("openid"), CommonPrefs.getWechatUser().getOpenId());
        assertTrue(guide.isFinishing());
    }

    @Test
    public void cancelInWechatShowsLoginFailedAndStays() {
        GuideActivity guide = launch(GuideActivity.class);
        click(guide, R.id.btn_wechat);
        shadowOf(guide).clearNextStartedActivities();

        sendWechatResp(BaseResp.ErrCode.ERR_USER_CANCEL, null);

        assertEquals("登录失败", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(guide).peekNextStartedActivity());
    }

    /**
     * What the WeChat SDK logged. (Its IWXAPI lives in a singleton made with the Application of the
     * first test that used it, so the request it starts may land in an earlier test's records.)
     */
    private static boolean sdkLogged(String tag, String text) {
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            if (item.msg.contains(text)) {
                return true;
            }
        }
        return false;
    }
}
