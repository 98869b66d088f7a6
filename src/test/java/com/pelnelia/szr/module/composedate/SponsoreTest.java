package com.pelnelia.szr.module.composedate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.os.Bundle;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.ViewGroup;

import com.pelnelia.szr.R;
import com.pelnelia.szr.module.datingdetail.DatingTestBase;
import com.pelnelia.szr.module.datingdetail.DatingThemeSelectListActivity;
import com.pelnelia.szr.module.location.LocationActivity;
import com.pelnelia.szr.wxapi.WXPayEntryActivity;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelpay.PayResp;

import java.io.File;
import java.nio.file.Files;
import java.util.Base64;
import java.util.Map;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** J37 and J38: hosting a dating from the theme chooser, with or without a bail, and paying the bail. */
public class SponsoreTest extends DatingTestBase {

    private static final byte[] PNG = Base64.getDecoder().decode(
            "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mNkYPhfDwAChwGA60e6kgAAAABJRU5ErkJggg==");

    /** J37: "自己发起" → cover (camera, crop, UpYun), title, people, target, time, place, fees → no bail → posted. */
    @Test
    public void hostADatingWithoutBail() throws Exception {
        Activity login = submitLogin("13800000001");
        DatingThemeSelectListActivity select = start(DatingThemeSelectListActivity.class,
                DatingThemeSelectListActivity.createIntent(login, "5"));
        click(select, R.id.tvPublishByMyself);
        SponsoreActivity sponsor = nextActivity(select, SponsoreActivity.class);

        // cover: the camera and the cropper are played here
        click(sponsor, R.id.layoutPhoto);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        ShadowActivity.IntentForResult camera = shadowOf(sponsor).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        write((Uri) camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT));
        shadowOf(sponsor).receiveResult(camera.intent, Activity.RESULT_OK, null);
        ShadowActivity.IntentForResult crop = shadowOf(sponsor).getNextStartedActivityForResult();
        write((Uri) crop.intent.getParcelableExtra("com.yalantis.ucrop.OutputUri"));
        shadowOf(sponsor).receiveResult(crop.intent, Activity.RESULT_OK, new Intent());
        waitUntil("cover uploaded", () -> !server.lastPost("/szr-images").isEmpty());

        type(sponsor, R.id.etSubject, "周六羽毛球");
        tapText(decor(sponsor), "3-5人");
        tapText(decor(sponsor), "汉子");
        tapText(decor(sponsor), "AA制");
        click(sponsor, R.id.tvTime);
        tapText(dialogView(), "确定");
        click(sponsor, R.id.tvLocation);
        Intent place = shadowOf(sponsor).getNextStartedActivity();
        assertEquals(LocationActivity.class.getName(), place.getComponent().getClassName());
        shadowOf(sponsor).receiveResult(place, Activity.RESULT_OK, new Intent()
                .putExtra("location", "深圳湾体育中心").putExtra("latitude", "22.5208").putExtra("longitude", "113.9436"));
        assertTrue(showsText(decor(sponsor), "深圳湾体育中心"));

        publishWithoutBail(sponsor);

        Map<String, String> post = server.lastPost("dating/compose");
        assertEquals("周六羽毛球", post.get("title"));
        assertEquals("3", post.get("peoples"));
        assertEquals("3", post.get("target"));
        assertEquals("2", post.get("fees"));
        assertEquals("0", post.get("bail_amount"));
        assertEquals("深圳湾体育中心", post.get("location"));
        assertEquals("5", post.get("circle_id"));
        assertTrue(post.get("cover"), post.get("cover").startsWith("http://images.service.example/"));
        tapText(dialogView(), "确定");
        assertTrue(sponsor.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(sponsor).getResultCode());
    }

    /** J38 (WeChat): a 20元 bail paid through WeChat (the app and its pay notice played here) → posted. */
    @Test
    public void bailPaidByWeChatThenPosted() {
        installWeChat();
        SponsoreActivity sponsor = sponsorFromTheme(submitLogin("13800000001"), "一起吃潮汕火锅");
        fillRequired(sponsor);
        click(sponsor, R.id.tvOK);
        ViewGroup pay = (ViewGroup) dialogView();
        ((ViewGroup) pay.findViewById(R.id.flowLayoutYouSure)).getChildAt(1).performClick();
        ((ViewGroup) pay.findViewById(R.id.flowLayoutMemberSure)).getChildAt(0).performClick();
        pay.findViewById(R.id.rbWeiXinPay).performClick();
        pay.findViewById(R.id.tvApply).performClick();

        waitUntil("PayReq handed to WeChat", () -> {
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
            return next != null && "com.tencent.mm".equals(next.getComponent().getPackageName());
        });
        shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("2000", server.lastPost("pay/wechatpay_recharge").get("amount"));
        // WeChat's server tells ours that the order is paid, then the WeChat app answers the app
        assertTrue(server.completePayment(server.lastOrder("10001")));
        PayResp resp = new PayResp();
        resp.errCode = 0;
        resp.prepayId = "wx" + server.lastOrder("10001");
        Bundle bundle = new Bundle();
        resp.toBundle(bundle);
        bundle.putString("wx_token_key", "com.tencent.mm.openapi.token");
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = RuntimeEnvironment.getApplication().getPackageName();
        args.targetClassName = WXPayEntryActivity.class.getName();
        args.content = "weixin://sendresp?appid=";
        args.bundle = bundle;
        assertTrue(MMessageActV2.send(RuntimeEnvironment.getApplication(), args));
        start(WXPayEntryActivity.class, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

        waitUntil("published", () -> findText(dialogView(), "发布成功") != null);
        assertEquals("支付成功", ShadowToast.getTextOfLatestToast());
        assertEquals("2000", server.lastPost("dating/compose").get("bail_amount"));
        assertEquals("2", server.lastPost("dating/compose").get("theme_id"));
    }

    /**
     * J37/J38 refusals: a missing input is named and nothing is sent; an Alipay bail that the
     * billing stand-in leaves unpaid stops before dating/compose; a wallet bail the balance can't
     * cover is refused by the server.
     */
    @Test
    public void missingInputUnpaidAlipayAndEmptyWalletDoNotPost() {
        SponsoreActivity sponsor = sponsorFromTheme(submitLogin("13800000002"), "一起吃潮汕火锅");
        Map<String, String> before = server.lastPost("dating/compose");
        click(sponsor, R.id.tvOK);
        assertEquals("请选择活动人数", ShadowToast.getTextOfLatestToast());

        fillRequired(sponsor);
        click(sponsor, R.id.tvOK);
        ViewGroup pay = (ViewGroup) dialogView();
        ((ViewGroup) pay.findViewById(R.id.flowLayoutYouSure)).getChildAt(1).performClick();
        ((ViewGroup) pay.findViewById(R.id.flowLayoutMemberSure)).getChildAt(1).performClick();
        pay.findViewById(R.id.rbAliPay).performClick();
        pay.findViewById(R.id.tvApply).performClick();
        waitUntil("Alipay answered", () -> "支付失败".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("2000", server.lastPost("pay/alipay_recharge").get("amount"));
        assertEquals(before, server.lastPost("dating/compose"));

        click(sponsor, R.id.tvOK);
        pay = (ViewGroup) dialogView();
        ((ViewGroup) pay.findViewById(R.id.flowLayoutYouSure)).getChildAt(1).performClick();
        ((ViewGroup) pay.findViewById(R.id.flowLayoutMemberSure)).getChildAt(0).performClick();
        pay.findViewById(R.id.rbPacketPay).performClick();
        pay.findViewById(R.id.tvApply).performClick();
        waitUntil("server refuses", () -> findText(dialogView(), "余额不足") != null
                || String.valueOf(ShadowToast.getTextOfLatestToast()).contains("余额不足"));
        assertEquals("10002", server.lastPost("dating/compose").get("uid"));
    }

    /** The WeChat app on the device, signed as the WeChat SDK expects. */
    private static void installWeChat() {
        PackageInfo wx = new PackageInfo();
        wx.packageName = "com.tencent.mm";
        wx.signatures = new Signature[]{new Signature(WECHAT_SIGNATURE)};
        wx.applicationInfo = new ApplicationInfo();
        wx.applicationInfo.packageName = wx.packageName;
        wx.applicationInfo.metaData = new Bundle();
        // where the WeChat app takes pay requests
        wx.applicationInfo.metaData.putString("com.tencent.mm.BuildInfo.OPEN_SDK_PAY_ENTRY_CLASSNAME",
                "com.tencent.mm.plugin.wallet_index.ui.OrderHandlerUI");
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(wx);
    }

    private static final String WECHAT_SIGNATURE = "308202eb30820254a00302010202044d36f7a4300d06092a864886f70d01010505003081b9310b300906035504061302383631123010060355040813094775616e67646f6e673111300f060355040713085368656e7a68656e31353033060355040a132c54656e63656e7420546563686e6f6c6f6779285368656e7a68656e2920436f6d70616e79204c696d69746564313a3038060355040b133154656e63656e74204775616e677a686f7520526573656172636820616e6420446576656c6f706d656e742043656e7465723110300e0603550403130754656e63656e74301e170d3131303131393134333933325a170d3431303131313134333933325a3081b9310b300906035504061302383631123010060355040813094775616e67646f6e673111300f060355040713085368656e7a68656e31353033060355040a132c54656e63656e7420546563686e6f6c6f6779285368656e7a68656e2920436f6d70616e79204c696d69746564313a3038060355040b133154656e63656e74204775616e677a686f7520526573656172636820616e6420446576656c6f706d656e742043656e7465723110300e0603550403130754656e63656e7430819f300d06092a864886f70d010101050003818d0030818902818100c05f34b231b083fb1323670bfbe7bdab40c0c0a6efc87ef2072a1ff0d60cc67c8edb0d0847f210bea6cbfaa241be70c86daf56be08b723c859e52428a064555d80db448cdcacc1aea2501eba06f8bad12a4fa49d85cacd7abeb68945a5cb5e061629b52e3254c373550ee4e40cb7c8ae6f7a8151ccd8df582d446f39ae0c5e930203010001300d06092a864886f70d0101050500038181009c8d9d7f2f908c42081b4c764c377109a8b2c70582422125ce545842d5f520aea69550b6bd8bfd94e987b75a3077eb04ad341f481aac266e89d3864456e69fba13df018acdc168b9a19dfd7ad9d9cc6f6ace57c746515f71234df3a053e33ba93ece5cd0fc15f3e389a3f365588a9fcb439e069d3629cd7732a13fff7b891499";

    private static void write(Uri uri) throws Exception {
        File file = new File(uri.getPath());
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), PNG);
    }
}
