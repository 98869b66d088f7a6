/*
 * Exercises the hosting form reached from a theme chooser, from cover capture through the pay
 * dialog to the dating/compose request. The first test plays the camera and the cropper by writing
 * image bytes to each output Uri and returning RESULT_OK. It then fills every field and publishes
 * with no bail. The other tests use DatingTestBase helpers to fill the form and to pick a bail and
 * a payment method in the dialog. Each case is judged by the last request the server recorded for
 * each endpoint.
 */
package com.pelnelia.szr.module.composedate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.ViewGroup;

import com.pelnelia.szr.R;
import com.pelnelia.szr.module.datingdetail.DatingTestBase;
import com.pelnelia.szr.module.datingdetail.DatingThemeSelectListActivity;
import com.pelnelia.szr.module.location.LocationActivity;
import com.pelnelia.szr.wxapi.WXPayEntryActivity;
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

/** Hosting a dating from the theme chooser, with or without a bail, and paying the bail. */
public class SponsoreTest extends DatingTestBase {

    /**
     * These bytes are written wherever the screen expects a captured or cropped photo, so the
     * upload has a real file to read.
     */
    private static final byte[] PNG = Base64.getDecoder().decode(
            "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mNkYPhfDwAChwGA60e6kgAAAABJRU5ErkJggg==");

    /** "自己发起" → cover (camera, crop, UpYun), title, people, target, time, place, fees → no bail → posted. */
    @Test
    public void hostADatingWithoutBail() throws Exception {
        Activity login = submitLogin("13800000001");
        DatingThemeSelectListActivity select = start(DatingThemeSelectListActivity.class,
                DatingThemeSelectListActivity.createIntent(login, "5"));
        click(select, R.id.tvPublishByMyself);
        SponsoreActivity sponsor = nextActivity(select, SponsoreActivity.class);

        // cover: the camera and the cropper are played here
        click(sponsor, R.id.layoutPhoto);
        // Item 0 of the photo-source dialog starts the camera, as the capture-action check on the
        // next intent shows.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        ShadowActivity.IntentForResult camera = shadowOf(sponsor).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        // The photo is written to the EXTRA_OUTPUT Uri before the result is delivered, so the
        // screen finds a captured file when it handles RESULT_OK.
        write((Uri) camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT));
        shadowOf(sponsor).receiveResult(camera.intent, Activity.RESULT_OK, null);
        ShadowActivity.IntentForResult crop = shadowOf(sponsor).getNextStartedActivityForResult();
        // The cropper's output Uri is read from the intent the screen built, and the file is
        // written there before the crop result returns.
        write((Uri) crop.intent.getParcelableExtra("com.yalantis.ucrop.OutputUri"));
        shadowOf(sponsor).receiveResult(crop.intent, Activity.RESULT_OK, new Intent());
        // Waiting for the image upload keeps the later cover URL assertion from racing it.
        waitUntil("cover uploaded", () -> !server.lastPost("/szr-images").isEmpty());

        type(sponsor, R.id.etSubject, "周六羽毛球");
        tapText(decor(sponsor), "3-5人");
        tapText(decor(sponsor), "汉子");
        tapText(decor(sponsor), "AA制");
        click(sponsor, R.id.tvTime);
        // The time dialog is confirmed without changing its preset value.
        tapText(dialogView(), "确定");
        click(sponsor, R.id.tvLocation);
        Intent place = shadowOf(sponsor).getNextStartedActivity();
        assertEquals(LocationActivity.class.getName(), place.getComponent().getClassName());
        // The location screen never runs; its result extras are returned directly, with latitude
        // and longitude as strings.
        shadowOf(sponsor).receiveResult(place, Activity.RESULT_OK, new Intent()
                .putExtra("location", "深圳湾体育中心").putExtra("latitude", "22.5208").putExtra("longitude", "113.9436"));
        assertTrue(showsText(decor(sponsor), "深圳湾体育中心"));

        publishWithoutBail(sponsor);

        Map<String, String> post = server.lastPost("dating/compose");
        assertEquals("周六羽毛球", post.get("title"));
        // The form maps its choices to codes: "3-5人" goes out as peoples "3", "汉子" as target "3",
        // and "AA制" as fees "2".
        assertEquals("3", post.get("peoples"));
        assertEquals("3", post.get("target"));
        assertEquals("2", post.get("fees"));
        assertEquals("0", post.get("bail_amount"));
        assertEquals("深圳湾体育中心", post.get("location"));
        assertEquals("5", post.get("circle_id"));
        assertTrue(post.get("cover"), post.get("cover").startsWith("http://images.service.example/"));
        // Confirming the success dialog finishes the form with RESULT_OK for its caller.
        tapText(dialogView(), "确定");
        assertTrue(sponsor.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(sponsor).getResultCode());
    }

    /** WeChat: a 20元 bail paid through WeChat (the app and its pay notice played here) → posted. */
    @Test
    public void bailPaidByWeChatThenPosted() {
        // Makes WeChat appear installed, so the payment can be handed to the WeChat package.
        installWechat();
        SponsoreActivity sponsor = sponsorFromTheme(submitLogin("13800000001"), "一起吃潮汕火锅");
        fillRequired(sponsor);
        click(sponsor, R.id.tvOK);
        // In the dialog, child 1 of the bail row and child 0 of the member row are picked. The
        // recharge amount of "2000" shows a 20元 bail, sent in hundredths of a yuan.
        ViewGroup pay = (ViewGroup) dialogView();
        ((ViewGroup) pay.findViewById(R.id.flowLayoutYouSure)).getChildAt(1).performClick();
        ((ViewGroup) pay.findViewById(R.id.flowLayoutMemberSure)).getChildAt(0).performClick();
        pay.findViewById(R.id.rbWeiXinPay).performClick();
        pay.findViewById(R.id.tvApply).performClick();

        waitUntil("PayReq handed to WeChat", () -> {
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
            return next != null && "com.tencent.mm".equals(next.getComponent().getPackageName());
        });
        // Consumes the WeChat intent so that later checks of started activities do not see it.
        shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("2000", server.lastPost("pay/wechatpay_recharge").get("amount"));
        // WeChat's server tells ours that the order is paid, then the WeChat app answers the app
        assertTrue(server.completePayment(server.lastOrder("10001")));
        PayResp resp = new PayResp();
        resp.errCode = 0;
        // The prepay id is built from the same order, so the response matches the pending payment.
        resp.prepayId = "wx" + server.lastOrder("10001");
        answerFromWechat(resp, WXPayEntryActivity.class);

        waitUntil("published", () -> findText(dialogView(), "发布成功") != null);
        assertEquals("支付成功", ShadowToast.getTextOfLatestToast());
        assertEquals("2000", server.lastPost("dating/compose").get("bail_amount"));
        // The theme picked by sponsorFromTheme goes out as theme_id "2".
        assertEquals("2", server.lastPost("dating/compose").get("theme_id"));
    }

    /**
     * Refusals: a missing input is named and nothing is sent; an Alipay bail that the
     * billing stand-in leaves unpaid stops before dating/compose; a wallet bail the balance can't
     * cover is refused by the server.
     */
    @Test
    public void missingInputUnpaidAlipayAndEmptyWalletDoNotPost() {
        SponsoreActivity sponsor = sponsorFromTheme(submitLogin("13800000002"), "一起吃潮汕火锅");
        Map<String, String> before = server.lastPost("dating/compose");
        click(sponsor, R.id.tvOK);
        // Submitting the blank form is stopped at the people count, with a toast naming the
        // missing field.
        assertEquals("请选择活动人数", ShadowToast.getTextOfLatestToast());

        fillRequired(sponsor);
        click(sponsor, R.id.tvOK);
        // This time member child 1 is picked and Alipay is left unpaid. The recharge request is
        // made, the payment fails, and no dating is composed.
        ViewGroup pay = (ViewGroup) dialogView();
        ((ViewGroup) pay.findViewById(R.id.flowLayoutYouSure)).getChildAt(1).performClick();
        ((ViewGroup) pay.findViewById(R.id.flowLayoutMemberSure)).getChildAt(1).performClick();
        pay.findViewById(R.id.rbAliPay).performClick();
        pay.findViewById(R.id.tvApply).performClick();
        waitUntil("Alipay answered", () -> "支付失败".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("2000", server.lastPost("pay/alipay_recharge").get("amount"));
        // The last compose request is unchanged, which means nothing was posted.
        assertEquals(before, server.lastPost("dating/compose"));

        click(sponsor, R.id.tvOK);
        pay = (ViewGroup) dialogView();
        ((ViewGroup) pay.findViewById(R.id.flowLayoutYouSure)).getChildAt(1).performClick();
        ((ViewGroup) pay.findViewById(R.id.flowLayoutMemberSure)).getChildAt(0).performClick();
        // A wallet payment makes no recharge; dating/compose is sent with the bail, and the server
        // refuses it for lack of balance.
        pay.findViewById(R.id.rbPacketPay).performClick();
        pay.findViewById(R.id.tvApply).performClick();
        // The refusal is accepted whether it comes as a dialog or as a toast.
        waitUntil("server refuses", () -> findText(dialogView(), "余额不足") != null
                || String.valueOf(ShadowToast.getTextOfLatestToast()).contains("余额不足"));
        // A compose request was sent for uid 10002, but it was refused.
        assertEquals("10002", server.lastPost("dating/compose").get("uid"));
    }

    private static void write(Uri uri) throws Exception {
        File file = new File(uri.getPath());
        // Missing parent directories are created first, because the Uri can point into a folder
        // that does not exist yet.
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), PNG);
    }
}
