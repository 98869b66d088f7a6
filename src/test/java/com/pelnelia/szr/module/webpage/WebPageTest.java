/*
 * Robolectric tests for the in-app web pages, written as the app would see them. Each test opens a
 * page and checks the address it loads. It then feeds links to the page's WebViewClient through
 * follow and checks the result: the activity started (read with startedClass or
 * getNextStartedActivity), the extras on that activity's intent, or the toast for a refused link.
 * The tests also cover the row-backed tweet web page, with its comment bar and its more menu,
 * which shares the page. The helpers are static so other test classes can open the Me tab and
 * follow links the same way.
 */
package com.pelnelia.szr.module.webpage;

import static com.pelnelia.szr.module.sendtweet.SendTweetTest.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.pelnelia.szr.AppTestBase;
import com.pelnelia.szr.R;
import com.pelnelia.szr.module.InviteActivity;
import com.pelnelia.szr.module.datingdetail.DatingThemeActivity;
import com.pelnelia.szr.module.datingdetail.MyDatingActivity;
import com.pelnelia.szr.module.datinguserinfo.DatingUserInfoActivity;
import com.pelnelia.szr.module.share.ShareDialogActivity;
import com.pelnelia.szr.module.sendtweet.SendTweetActivity;
import com.pelnelia.szr.module.tagtweet.TagTweetActivity;

import android.widget.ListView;
import android.widget.PopupWindow;

import com.pelnelia.szr.module.share.ShareTest;
import com.pelnelia.szr.module.tweetlist.bean.ListBean;
import com.pelnelia.szr.utils.IntentRouter;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.List;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** In-app web pages get the right address, and the links a page follows are routed. */
public class WebPageTest extends AppTestBase {

    public static void openMeTab(Activity main) {
        // The Me tab is the child at index 4 of the tab bar.
        View me = ((ViewGroup) main.findViewById(R.id.layoutTab)).getChildAt(4);
        // The tabs react to touch events, so a down-up pair is dispatched instead of performClick.
        me.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        me.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 1, 1, 0));
        // The "my activities" entry shows only once the Me tab has switched in, so its visibility
        // marks the tab as shown.
        waitUntil("Me tab", () -> main.findViewById(R.id.layoutWoDeHuoDong) != null
                && main.findViewById(R.id.layoutWoDeHuoDong).isShown());
    }

    /** The page follows a link: the WebView asks the page's client whether the app takes it. */
    public static boolean follow(WebView webView, String url) {
        // This calls the page's own client as the WebView would; true means the app took the link
        // instead of loading it.
        boolean handled = shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, url);
        // Idling runs any work the client posted, such as starting an activity or showing a toast.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        return handled;
    }

    static String startedClass(Activity from) {
        Intent next = shadowOf(from).getNextStartedActivity();
        // Null means no activity was started; otherwise the next started intent is consumed.
        return next == null ? null : next.getComponent().getClassName();
    }

    static WebPageBrowserActivity openMyActivities(Activity main) {
        openMeTab(main);
        tap(main, R.id.layoutWoDeHuoDong);
        // MyDatingActivity is returned as a WebPageBrowserActivity, which requires it to be one.
        return nextActivity(main, MyDatingActivity.class);
    }

    @Test
    public void myActivitiesPageGetsUidAndTokenAndRoutesAppLinks() {
        Activity main = loginWithPhone("13800000001");
        WebPageBrowserActivity page = openMyActivities(main);
        WebView webView = (WebView) page.findViewById(R.id.webView);
        // The address carries the user's uid and the token that the test server issued for that
        // user.
        assertEquals("http://www.service.example/dating/mydates?uid=10001&token=" + server.tokenOf("10001"),
                shadowOf(webView).getLastLoadedUrl());

        // Each app link is expected to be taken and to start exactly one activity, popped before
        // the next link is followed.
        assertTrue(follow(webView, "szr-app-action://invite"));
        assertEquals(InviteActivity.class.getName(), startedClass(page));
        assertTrue(follow(webView, "szr-app-action://compose"));
        assertEquals(SendTweetActivity.class.getName(), startedClass(page));
        assertTrue(follow(webView, "szr-app-action://date_theme?theme_id=1"));
        Intent theme = shadowOf(page).getNextStartedActivity();
        assertEquals(DatingThemeActivity.class.getName(), theme.getComponent().getClassName());

        assertTrue(follow(webView, "szr-app-action://profile?uid=10002"));
        assertEquals(DatingUserInfoActivity.class.getName(), startedClass(page));
        // The share parameters arrive percent-encoded, including the link itself.
        assertTrue(follow(webView, "szr-app-action://share?title=%E6%B4%BB%E5%8A%A8&content=c&moments=m&weibo=w&link=http%3A%2F%2Fwww.service.example%2Fa&image=i"));
        assertEquals(ShareDialogActivity.class.getName(), startedClass(page));
        // The tag arrives as given and reaches the tag screen as EXTRA_TAG.
        assertTrue(follow(webView, "szr-app-action://tags?tag=周末去哪"));
        Intent tag = shadowOf(page).getNextStartedActivity();
        assertEquals(TagTweetActivity.class.getName(), tag.getComponent().getClassName());
        assertEquals("周末去哪", tag.getStringExtra(TagTweetActivity.EXTRA_TAG));

        // an ordinary link stays in the page
        assertFalse(follow(webView, "http://www.service.example/dating/detail?date_id=1"));
        // No activity is started for an ordinary link.
        assertNull(shadowOf(page).getNextStartedActivity());
    }

    @Test
    public void shareLinkKeepsTheLinksOwnQueryAndAPercentSign() {
        Activity main = loginWithPhone("13800000001");
        WebPageBrowserActivity page = openMyActivities(main);
        WebView webView = (WebView) page.findViewById(R.id.webView);

        // The link parameter keeps its own "?date_id=1" unencoded, and the content has a bare "%",
        // so the parser must not split on the inner "?" or fail on the percent sign.
        assertTrue(follow(webView, "szr-app-action://share?title=t&content=满100%减20&moments=m&weibo=w"
                + "&link=http://www.service.example/dating/detail?date_id=1&image=i"));
        Intent share = shadowOf(page).getNextStartedActivity();
        ShareDialogActivity.ShareParams params = (ShareDialogActivity.ShareParams)
                share.getSerializableExtra(ShareDialogActivity.EXTRA_SHARE_PARAMS_KEY);
        // The shared URL keeps the link's own query, and the text keeps its percent sign as typed.
        assertEquals("http://www.service.example/dating/detail?date_id=1", params.weChatFriend.getUrl());
        assertEquals("满100%减20", params.weChatFriend.getText());
    }

    @Test
    public void appLinksRefuseAnotherUserAndUnknownActions() {
        Activity main = loginWithPhone("13800000001");
        WebPageBrowserActivity page = openMyActivities(main);
        WebView webView = (WebView) page.findViewById(R.id.webView);

        // The token does not belong to the logged-in uid, so the link is taken but refused with a
        // toast.
        assertTrue(follow(webView, "szr-app-action://recharge?amount=1000&uid=10001&token=not-mine&redirect_url=x"));
        assertEquals("用户信息错误", ShadowToast.getTextOfLatestToast());
        // An action the app does not know is still taken, and the user is told to upgrade.
        assertTrue(follow(webView, "szr-app-action://lottery?id=3"));
        assertEquals("当前版本不支持，请升级到最新客户端", ShadowToast.getTextOfLatestToast());
        // Neither refused link started an activity.
        assertNull(shadowOf(page).getNextStartedActivity());
    }

    @Test
    public void tweetWebPageOfARowShowsItsBarAndSharesFromMore() {
        Activity main = loginWithPhone("13800000001");
        ListView feed = ShareTest.recommendedFeed(main);
        ListBean row = null;
        // The loop keeps the last ListBean in the feed, which then supplies the comment count and
        // the share data.
        for (int i = 0; i < feed.getAdapter().getCount(); i++) {
            if (feed.getAdapter().getItem(i) instanceof ListBean) {
                row = (ListBean) feed.getAdapter().getItem(i);
            }
        }
        // a row whose (type, value) is a web page
        String url = "http://www.service.example/app/article?tid=1";
        // Opening a web address with the row as RouteExtra should route to the tweet web page
        // rather than the plain browser.
        IntentRouter.openWithExtra(main, "url", url, new IntentRouter.RouteExtra(row));
        TweetWebPageBrowserActivity page = nextActivity(main, TweetWebPageBrowserActivity.class);
        WebView webView = (WebView) page.findViewById(R.id.webView);
        assertEquals(url, shadowOf(webView).getLastLoadedUrl());
        // The comment bar shows the comment count of the row it was opened with.
        assertTrue(showsText(page.findViewById(R.id.layoutComment), String.valueOf(row.getCommentCount())));

        // The share record count is taken first, so the wait below can detect the new share.
        int before = ShareAction.getShareRecords().size();
        tap(page, R.id.llMore);
        // The more menu is shown as a PopupWindow, the latest one the application created.
        PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ViewGroup items = (ViewGroup) menu.getContentView();
        View weibo = null;
        // The loop keeps the last menu item that shows the Weibo share text.
        for (int i = 0; i < items.getChildCount(); i++) {
            if (showsText(items.getChildAt(i), "分享到微博")) {
                weibo = items.getChildAt(i);
            }
        }
        tap(weibo);
        // The share is recorded asynchronously, so the test polls for a new record.
        waitUntil("the share", () -> ShareAction.getShareRecords().size() > before);
        List<ShareAction.Record> shares = ShareAction.getShareRecords();
        // The newest record must target SINA, and the menu must be closed by the tap.
        assertEquals(SHARE_MEDIA.SINA, shares.get(shares.size() - 1).platform);
        assertTrue(!menu.isShowing());
    }
}
