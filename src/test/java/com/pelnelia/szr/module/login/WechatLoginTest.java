package com.pelnelia.szr.module.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.os.Bundle;

import com.pelnelia.szr.AppTestBase;
import com.pelnelia.szr.R;
import com.pelnelia.szr.module.common.CommonPrefs;
import com.pelnelia.szr.module.splash.GuideActivity;
import com.pelnelia.szr.wxapi.WXEntryActivity;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

/**
 * J5: the guide's WeChat button sends SendAuth through the WeChat SDK; the WeChat app (played here:
 * installed with its signing certificate, answering through the SDK's own channel) hands back a
 * code, which the stub's OAuth paths trade for a token and user, then account/wechat_login.
 */
public class WechatLoginTest extends AppTestBase {

    /** The app keeps its preferences in statics across tests (StorageUtils): start logged out. */
    @Before
    public void startLoggedOut() {
        CommonPrefs.clearUserData(RuntimeEnvironment.getApplication());
    }

    /** The WeChat app's signing certificate, which the SDK checks before it talks to the app. */
    private static final String WECHAT_CERT = "308202eb30820254a00302010202044d36f7a4300d06092a864886f70d01010505003081b9310b300906035504061302383631123010060355040813094775616e67646f6e673111300f060355040713085368656e7a68656e31353033060355040a132c54656e63656e7420546563686e6f6c6f6779285368656e7a68656e2920436f6d70616e79204c696d69746564313a3038060355040b133154656e63656e74204775616e677a686f7520526573656172636820616e6420446576656c6f706d656e742043656e7465723110300e0603550403130754656e63656e74301e170d3131303131393134333933325a170d3431303131313134333933325a3081b9310b300906035504061302383631123010060355040813094775616e67646f6e673111300f060355040713085368656e7a68656e31353033060355040a132c54656e63656e7420546563686e6f6c6f6779285368656e7a68656e2920436f6d70616e79204c696d69746564313a3038060355040b133154656e63656e74204775616e677a686f7520526573656172636820616e6420446576656c6f706d656e742043656e7465723110300e0603550403130754656e63656e7430819f300d06092a864886f70d010101050003818d0030818902818100c05f34b231b083fb1323670bfbe7bdab40c0c0a6efc87ef2072a1ff0d60cc67c8edb0d0847f210bea6cbfaa241be70c86daf56be08b723c859e52428a064555d80db448cdcacc1aea2501eba06f8bad12a4fa49d85cacd7abeb68945a5cb5e061629b52e3254c373550ee4e40cb7c8ae6f7a8151ccd8df582d446f39ae0c5e930203010001300d06092a864886f70d0101050500038181009c8d9d7f2f908c42081b4c764c377109a8b2c70582422125ce545842d5f520aea69550b6bd8bfd94e987b75a3077eb04ad341f481aac266e89d3864456e69fba13df018acdc168b9a19dfd7ad9d9cc6f6ace57c746515f71234df3a053e33ba93ece5cd0fc15f3e389a3f365588a9fcb439e069d3629cd7732a13fff7b891499";

    private Application app;

    @Before
    public void installWechat() {
        app = RuntimeEnvironment.getApplication();
        PackageInfo wechat = new PackageInfo();
        wechat.packageName = "com.tencent.mm";
        wechat.signatures = new Signature[]{new Signature(WECHAT_CERT)};
        shadowOf(app.getPackageManager()).installPackage(wechat);
    }

    @Test
    public void guideWechatLoginTakesNewUserToWechatSignUp() {
        GuideActivity guide = launch(GuideActivity.class);
        click(guide, R.id.btn_wechat);

        assertTrue("SendAuth (type 1) sent", sdkLogged("MicroMsg.SDK.WXApiImplV10", "sendReq, req type = 1"));
        assertTrue("handed to WeChat", sdkLogged("MicroMsg.SDK.MMessageAct",
                "cmp=com.tencent.mm/.plugin.base.stub.WXEntryActivity"));
        shadowOf(guide).clearNextStartedActivities(); // the request, which the WeChat app takes

        answerFromWechat(BaseResp.ErrCode.ERR_OK, server.wechatCode("小雨"));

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

        answerFromWechat(BaseResp.ErrCode.ERR_USER_CANCEL, null);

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

    /** The WeChat app's answer: a SendAuth.Resp sent to the app's WXEntryActivity by the SDK's channel. */
    private void answerFromWechat(int errCode, String code) {
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.errCode = errCode;
        resp.code = code;
        resp.state = "none";
        Bundle bundle = new Bundle();
        resp.toBundle(bundle);
        bundle.putString("wx_token_key", "com.tencent.mm.openapi.token");
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = app.getPackageName();
        args.targetClassName = WXEntryActivity.class.getName();
        args.content = "weixin://sendresp?appid=";
        args.bundle = bundle;
        assertTrue(MMessageActV2.send(app, args));
        Robolectric.buildActivity(WXEntryActivity.class, shadowOf(app).getNextStartedActivity()).setup();
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }
}
