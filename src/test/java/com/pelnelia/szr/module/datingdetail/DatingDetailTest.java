/*
 * Walks the dating screens as two seeded accounts: uid 10001, who hosts dating 101, and uid 10002.
 * The tests cover the detail with comments, applying with and without a bail, cancelling, the host
 * and gender gates, inviting a wisher into a chat, and the signed web pages for my datings. Each
 * test starts from a fresh login. Screens are linked by nextActivity, or by feeding one screen's
 * result back to its caller with receiveResult. Server state carries from step to step, so a
 * checkin made during a test is cancelled before the test moves on or ends.
 */
package com.pelnelia.szr.module.datingdetail;

import static com.pelnelia.szr.module.webpage.WebPageTest.follow;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;

import com.alipay.sdk.app.PayTask;
import com.pelnelia.szr.R;
import com.pelnelia.szr.module.composedate.SponsoreActivity;
import com.pelnelia.szr.module.datinguserinfo.DatingUserInfoActivity;
import com.pelnelia.szr.module.datingdetail.model.ExistDating;
import com.pelnelia.szr.module.im.ChatActivity;
import com.pelnelia.szr.module.main.MainActivity;
import com.pelnelia.szr.module.webpage.WebPageBrowserActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** A dating's detail and comments, applying and cancelling, chatting about a dating, my datings. */
public class DatingDetailTest extends DatingTestBase {

    /** The seed dating "一起吃潮汕火锅" hosted by 小鹿 (10001). */
    private static final int HOTPOT = 101;

    /** The detail shows the dating and its host; a comment is posted and listed under it. */
    @Test
    public void detailShowsDatingAndTakesComments() {
        Activity login = submitLogin("13800000002");
        // createIntentById opens the detail straight from an id, without passing through a list.
        DatingDetailActivity detail = start(DatingDetailActivity.class, DatingDetailActivity.createIntentById(login, HOTPOT));
        waitUntil("the dating", () -> showsText(decor(detail), "一起吃潮汕火锅") && showsText(decor(detail), "小鹿")
                && showsText(decor(detail), "AA，找两个吃货") && showsText(decor(detail), "福田区八卦岭"));
        // The dating and its comments come from one request keyed by date_id.
        assertEquals(String.valueOf(HOTPOT), server.lastPost("dating/date_with_comments").get("date_id"));

        EditText input = (EditText) detail.findViewById(R.id.etAt);
        touch(input);
        input.setText("算我一个，几点集合？");
        touch(detail.findViewById(R.id.btnSendComment));
        // The comment shows in the list only after the server has received it, so the test waits
        // for the request first.
        waitUntil("comment sent", () -> "算我一个，几点集合？".equals(server.lastPost("tweet/comment").get("text")));
        waitUntil("comment listed", () -> scrollToText(detail, "算我一个，几点集合？") != null);
    }

    /** "立即报名" → no bail → dating/checkin; the header turns to "取消报名", which cancels. */
    @Test
    public void applyWithoutBailThenCancel() {
        Activity login = submitLogin("13800000002");
        DatingDetailActivity detail = start(DatingDetailActivity.class, DatingDetailActivity.createIntentById(login, HOTPOT));
        waitUntil("apply button", () -> showsText(decor(detail), "立即报名"));
        tapText(decor(detail), "立即报名");
        DatingApplyDialogActivity apply = nextActivity(detail, DatingApplyDialogActivity.class);
        // Choosing "不担保" makes the bail 0, so no payment step runs and dating/checkin is sent
        // directly.
        tapText(decor(apply), "不担保");
        touch(apply.findViewById(R.id.tvApply));
        waitUntil("applied", apply::isFinishing);
        assertEquals("0", server.lastPost("dating/checkin").get("bail_amount"));
        assertEquals(String.valueOf(HOTPOT), server.lastPost("dating/checkin").get("date_id"));
        // The apply dialog's result is handed back by hand, which makes the detail show the
        // applied state.
        shadowOf(detail).receiveResult(apply.getIntent(), shadowOf(apply).getResultCode(), null);
        // The count shows one applicant, the one who just applied.
        waitUntil("applied shows", () -> showsText(decor(detail), "取消报名") && showsText(decor(detail), "1人已报名"));

        tapText(decor(detail), "取消报名");
        waitUntil("cancelled", () -> showsText(decor(detail), "立即报名"));
        assertEquals(String.valueOf(HOTPOT), server.lastPost("dating/checkin_cancel").get("date_id"));
    }

    /**
     * "担保说明" opens its page; a 20元 bail paid through Alipay (its payment notice reaches the
     * server first, as Alipay's does) → dating/checkin takes the bail from the wallet; then cancelled.
     */
    @Test
    public void applyWithBailPaidByAlipay() throws Exception {
        Activity login = submitLogin("13800000002");
        DatingDetailActivity detail = start(DatingDetailActivity.class, DatingDetailActivity.createIntentById(login, HOTPOT));
        waitUntil("apply button", () -> showsText(decor(detail), "立即报名"));
        tapText(decor(detail), "立即报名");
        DatingApplyDialogActivity apply = nextActivity(detail, DatingApplyDialogActivity.class);
        touch(apply.findViewById(R.id.tvExplain));
        // The explain page is fetched from the URL the browser was started with, and it must
        // contain the wallet note.
        assertTrue(webPage(shadowOf(apply).getNextStartedActivity().getStringExtra("INTENT_EXTRA_URL")).contains("担保金从约吧钱包支付"));
        tapText(decor(apply), "20元担保");
        touch(apply.findViewById(R.id.layoutAliPay));
        // PayTask reports success only while this flag is set; the finally block resets it, so
        // later tests see Alipay unpaid.
        PayTask.setPaid(true);
        try {
            touch(apply.findViewById(R.id.tvApply));
            waitUntil("applied", apply::isFinishing);
        } finally {
            PayTask.setPaid(false);
        }
        // The 20元 bail goes out as "2000".
        assertEquals("2000", server.lastPost("dating/checkin").get("bail_amount"));
        shadowOf(detail).receiveResult(apply.getIntent(), shadowOf(apply).getResultCode(), null);
        waitUntil("applied shows", () -> showsText(decor(detail), "取消报名"));
        tapText(decor(detail), "取消报名");
        waitUntil("cancelled", () -> showsText(decor(detail), "立即报名"));
    }

    /**
     * Gates: the host gets "确定人选" (the applicants' page, each opening the profile), not
     * an apply button; a woman is refused a dating for men only, before any dialog.
     */
    @Test
    public void hostAndWrongGenderCannotApply() throws Exception {
        Activity lu = submitLogin("13800000001");
        DatingDetailActivity own = start(DatingDetailActivity.class, DatingDetailActivity.createIntentById(lu, HOTPOT));
        // The host gets the pick-applicants button and no apply button.
        waitUntil("host's button", () -> showsText(decor(own), "确定人选"));
        assertNull(findText(decor(own), "立即报名"));
        tapText(decor(own), "确定人选");
        Intent applicants = shadowOf(own).getNextStartedActivity();
        assertEquals(WebPageBrowserActivity.class.getName(), applicants.getComponent().getClassName());
        // The applicants' page is signed with the host's uid and token, followed by the date id.
        assertEquals("http://www.service.example/dating/checkinList?uid=10001&token=" + server.tokenOf("10001") + "&date_id=" + HOTPOT,
                applicants.getStringExtra("INTENT_EXTRA_URL"));
        // 阿杰 applies from his phone: the page lists him, his name opens his profile
        postToServer("dating/checkin", "uid", "10002", "date_id", String.valueOf(HOTPOT), "bail_amount", "0");
        assertTrue(webPage(applicants.getStringExtra("INTENT_EXTRA_URL")).contains("<a href=\"szr-app-action://profile?uid=10002\">阿杰</a>"));
        WebPageBrowserActivity page = start(WebPageBrowserActivity.class, applicants);
        // follow returns true when the app handles the profile link, and the app then opens the
        // user info screen.
        assertTrue(follow((WebView) page.findViewById(R.id.webView), "szr-app-action://profile?uid=10002"));
        assertEquals(DatingUserInfoActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
        // The checkin is withdrawn, so dating 101 has no applicant for the later steps.
        postToServer("dating/checkin_cancel", "uid", "10002", "date_id", String.valueOf(HOTPOT));

        // 阿杰 hosts a hotpot for men (汉子) only
        SponsoreActivity sponsor = sponsorFromTheme(submitLogin("13800000002"), "一起吃潮汕火锅");
        type(sponsor, R.id.etPostScript, "只约汉子，吃完去打球");
        fillRequired(sponsor);
        // uid 10002 now hosts a theme 2 dating, and its postscript is used to find it in the list.
        publishWithoutBail(sponsor);

        lu = submitLogin("13800000001");
        DatingThemeActivity theme = start(DatingThemeActivity.class, DatingThemeActivity.createIntent(lu, "2"));
        waitUntil("阿杰's dating", () -> scrollToText(theme, "只约汉子，吃完去打球") != null);
        tapInRow(theme, "只约汉子，吃完去打球", "报名");
        DatingDetailActivity detail = nextActivity(theme, DatingDetailActivity.class);
        waitUntil("apply button", () -> showsText(decor(detail), "立即报名"));
        tapText(decor(detail), "立即报名");
        // uid 10001 fails the host's requirement and is refused with a toast.
        assertEquals("您不符合活动发起人的要求", ShadowToast.getTextOfLatestToast());
        // Drains every started activity and checks that none of them is the apply dialog, so the
        // refusal comes before the dialog opens.
        for (Intent next; (next = shadowOf(detail).getNextStartedActivity()) != null; ) {
            assertNotEquals(DatingApplyDialogActivity.class.getName(), next.getComponent().getClassName());
        }
    }

    /** "约他" on a wish offers my datings (the theme's one picked); "发出邀请" opens the chat with its card. */
    @Test
    public void chatAboutMyDating() {
        // 阿杰 wants to go to the hotpot theme
        Activity ajie = submitLogin("13800000002");
        DatingThemeActivity wishing = start(DatingThemeActivity.class, DatingThemeActivity.createIntent(ajie, "2"));
        waitUntil("theme", () -> showsText(decor(wishing), "我想去"));
        click(wishing, R.id.layoutWish);
        WishActivity wish = nextActivity(wishing, WishActivity.class);
        type(wish, R.id.editText, "想找人一起吃火锅");
        pause();
        click(wish, R.id.titleLayoutRight);
        // The wish screen finishing marks the wish as sent.
        waitUntil("wish sent", wish::isFinishing);

        Activity lu = submitLogin("13800000001");
        DatingThemeActivity theme = start(DatingThemeActivity.class, DatingThemeActivity.createIntent(lu, "2"));
        waitUntil("阿杰's wish", () -> scrollToText(theme, "想找人一起吃火锅") != null);
        tapInRow(theme, "想找人一起吃火锅", "约他");
        waitUntil("my datings", () -> findText(dialogView(), "我发起的约吧活动") != null);
        // The offer dialog lists the datings that the server returns for the inviting host's uid.
        assertEquals("10001", server.lastPost("dating/dates_user").get("uid"));
        tapText(dialogView(), "发出邀请");
        // the chat itself shows the card; here: whom it opens with, and which dating
        Intent chat = shadowOf(theme).getNextStartedActivity();
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals("10002", chat.getStringExtra("identify"));
        ExistDating card = (ExistDating) chat.getSerializableExtra("extra_dating");
        assertEquals("2", card.getThemeId());
        assertEquals("一起吃潮汕火锅", card.getTitle());
    }

    /**
     * Me → "我的活动" opens my datings' page signed with my uid and token, listing the dating I
     * host, which opens in the app; its "评价" opens my reviews.
     */
    @Test
    public void myDatingsOpensAuthenticatedPages() throws Exception {
        Activity login = submitLogin("13800000001");
        MainActivity main = start(MainActivity.class, shadowOf(login).getNextStartedActivity());
        // the Me tab (Message and Me sit one child past their ordinal in layoutTab)
        touch(((ViewGroup) main.findViewById(R.id.layoutTab)).getChildAt(4));
        // The Me page's entry must be both present and shown before the test clicks it.
        waitUntil("Me tab", () -> main.findViewById(R.id.layoutWoDeHuoDong) != null
                && main.findViewById(R.id.layoutWoDeHuoDong).isShown());
        pause();
        click(main, R.id.layoutWoDeHuoDong);
        MyDatingActivity mine = nextActivity(main, MyDatingActivity.class);
        // Both pages are signed with the same query: uid, then token.
        String signed = "?uid=10001&token=" + server.tokenOf("10001");
        WebView web = (WebView) mine.findViewById(R.id.webView);
        waitUntil("my datings page", () -> ("http://www.service.example/dating/mydates" + signed).equals(shadowOf(web).getLastLoadedUrl()));
        String link = "szr-app-action://date?date_id=" + HOTPOT;
        // The page links each dating through an app-action URL that holds its date id, and marks
        // this one as hosted.
        assertTrue(webPage(shadowOf(web).getLastLoadedUrl()).contains("<a href=\"" + link + "\">一起吃潮汕火锅</a> · 发起"));
        // Following the link is handled in the app, which then starts the dating detail.
        assertTrue(follow(web, link));
        assertEquals(DatingDetailActivity.class.getName(), shadowOf(mine).getNextStartedActivity().getComponent().getClassName());

        // The title bar's right action reads "评价" and opens the reviews page in the in-app
        // browser.
        assertEquals(true, showsText(mine.findViewById(R.id.titleBar), "评价"));
        touch(mine.findViewById(R.id.titleLayoutRight));
        Intent reviews = shadowOf(mine).getNextStartedActivity();
        assertEquals(WebPageBrowserActivity.class.getName(), reviews.getComponent().getClassName());
        assertEquals("http://www.service.example/dating/reviews" + signed, reviews.getStringExtra("INTENT_EXTRA_URL"));
        String reviewed = webPage(reviews.getStringExtra("INTENT_EXTRA_URL"));
        // The reviews page must contain the same dating link, which ties the review to dating 101.
        assertTrue(reviewed, reviewed.contains("我的评价") && reviewed.contains(link));
    }
}
