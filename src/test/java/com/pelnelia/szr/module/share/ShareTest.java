/*
 * Checks sharing from the home feed and from a pushed web page, through the share dialog and
 * through a row's "more" menu. Each share is checked against the records ShareAction keeps and
 * against the user/share_log posts on the test server. recommendedFeed waits for the home tab's
 * recommended list to hold tweets, and firstTweetRow scrolls its first tweet row on screen; both
 * are public static for use from other test classes. Each test counts ShareAction's records before
 * tapping, and lastShare then waits for a newer record and returns it. sha1 recomputes the hash a
 * share link carries, so the logged hash can be matched to the link.
 */
package com.pelnelia.szr.module.share;

import static com.pelnelia.szr.module.sendtweet.SendTweetTest.tap;
import static com.pelnelia.szr.module.tweetlist.TweetListTest.findFragment;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.pelnelia.szr.AppTestBase;
import com.pelnelia.szr.R;
import com.pelnelia.szr.module.mymessage.PushMessageHelper;
import com.pelnelia.szr.module.tweetlist.TweetListFragment;
import com.pelnelia.szr.module.tweetlist.bean.TweetBeanWrapper;
import com.pelnelia.szr.module.tweetlist.listitem.TweetItem;
import com.pelnelia.szr.module.webpage.WebPageBrowserActivity;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.security.MessageDigest;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The share dialog (logged with user/share_log), and the "more" menu's share (not logged). */
public class ShareTest extends AppTestBase {

    /** The home tab's recommended list, once it shows tweets. */
    public static ListView recommendedFeed(Activity main) {
        // A one-element array lets the lambda hand the list out, since a captured local must be
        // effectively final.
        final ListView[] list = new ListView[1];
        waitUntil("the recommended feed", () -> {
            // The recommended feed is the TweetListFragment whose string EXTRA_TYPE argument is
            // "0".
            Fragment feed = findFragment(((FragmentActivity) main).getSupportFragmentManager(),
                    f -> f instanceof TweetListFragment && "0".equals(f.getArguments().getString("EXTRA_TYPE")));
            // The fragment, its view or the list may not exist yet while the screen builds, and
            // any missing piece keeps the wait going.
            View v = feed == null || feed.getView() == null ? null : feed.getView().findViewById(R.id.pullToRefreshListView);
            list[0] = v == null ? null : ((PullToRefreshListView) v).getRefreshableView();
            if (list[0] == null || list[0].getAdapter() == null) {
                return false;
            }
            // The list can hold rows other than tweets, so it only counts as ready once some item
            // is a TweetBeanWrapper.
            for (int i = 0; i < list[0].getAdapter().getCount(); i++) {
                if (list[0].getAdapter().getItem(i) instanceof TweetBeanWrapper) {
                    return true;
                }
            }
            return false;
        });
        return list[0];
    }

    /** The first tweet row of the home tab's recommended list, scrolled on screen. */
    public static TweetItem firstTweetRow(Activity main) {
        final ListView[] list = {recommendedFeed(main)};
        for (int i = 0; i < list[0].getAdapter().getCount(); i++) {
            // getView with no recycled view builds a fresh row just to test its type; the row
            // actually shown is taken from the list below.
            if (list[0].getAdapter().getView(i, null, list[0]) instanceof TweetItem) {
                final int position = i;
                // Scroll the row into view and wait, since child views exist only for visible
                // positions.
                list[0].setSelection(position);
                waitUntil("row on screen", () -> list[0].getFirstVisiblePosition() <= position
                        && list[0].getLastVisiblePosition() >= position);
                // Children are indexed from the first visible position: position 5 with first
                // visible 3 is child 2.
                return (TweetItem) list[0].getChildAt(position - list[0].getFirstVisiblePosition());
            }
        }
        // With no tweet row, name each item's class in the failure message to show what the list
        // held.
        StringBuilder rows = new StringBuilder();
        for (int i = 0; i < list[0].getAdapter().getCount(); i++) {
            Object item = list[0].getAdapter().getItem(i);
            rows.append(item == null ? "null" : item.getClass().getSimpleName()).append(' ');
        }
        throw new AssertionError("no tweet row in " + rows);
    }

    static ShareAction.Record lastShare(int before) {
        // A record count above the earlier count means a new share, and the newest record is the
        // last one.
        waitUntil("a share", () -> ShareAction.getShareRecords().size() > before);
        List<ShareAction.Record> records = ShareAction.getShareRecords();
        return records.get(records.size() - 1);
    }

    static String sha1(String s) throws Exception {
        StringBuilder hex = new StringBuilder();
        // Each byte becomes two lowercase hex digits, so byte 10 gives "0a" and the 20-byte SHA1
        // digest gives 40 characters.
        for (byte b : MessageDigest.getInstance("SHA1").digest(s.getBytes("UTF-8"))) {
            hex.append(String.format("%02x", b));
        }
        return hex.toString();
    }

    @Test
    public void feedTweetSharedThroughDialogIsLogged() throws Exception {
        Activity main = loginWithPhone("13800000001");
        TweetItem row = firstTweetRow(main);
        // Count the records before tapping, so lastShare waits for this share and not an earlier
        // one.
        int before = ShareAction.getShareRecords().size();
        tap(row.findViewById(R.id.layoutShare));
        ShareDialogActivity dialog = nextActivity(main, ShareDialogActivity.class);
        tap(dialog, R.id.layoutWeChatFriend);

        ShareAction.Record share = lastShare(before);
        assertEquals(SHARE_MEDIA.WEIXIN, share.platform);
        Uri link = Uri.parse(share.targetUrl);
        assertEquals("/app/tweet", link.getPath());
        assertEquals("10001", link.getQueryParameter("uid"));
        // Wait until the logged hash matches the link's, so the log read below belongs to this
        // share.
        waitUntil("the share log", () -> link.getQueryParameter("hash").equals(server.lastPost("user/share_log").get("hash")));
        Map<String, String> log = server.lastPost("user/share_log");
        assertEquals("TWEET", log.get("code"));
        assertEquals("wechat", log.get("platform"));
        assertEquals("0", log.get("position"));
        assertEquals(link.getQueryParameter("tid"), log.get("tweet_id"));
        // The hash is SHA1 of the phone number followed by the link's t parameter.
        assertEquals(sha1("13800000001" + link.getQueryParameter("t")), log.get("hash"));
        waitUntil("the dialog closes after the share", dialog::isFinishing);
    }

    @Test
    public void rowMoreMenuSharesWithoutLog() {
        Activity main = loginWithPhone("13800000001");
        TweetItem row = firstTweetRow(main);
        // Snapshot the last log before sharing; an unchanged value at the end shows this path logs
        // nothing.
        Map<String, String> logBefore = server.lastPost("user/share_log");
        int before = ShareAction.getShareRecords().size();
        tap(row.findViewById(R.id.llMore));
        // The menu is a PopupWindow, found through the application's shadow rather than the
        // activity's.
        PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(menu.isShowing());
        ViewGroup items = (ViewGroup) menu.getContentView();
        View moments = null;
        // The loop keeps the last entry that shows the text.
        for (int i = 0; i < items.getChildCount(); i++) {
            if (showsText(items.getChildAt(i), "分享到朋友圈")) {
                moments = items.getChildAt(i);
            }
        }
        assertNotNull(moments);
        tap(moments);

        ShareAction.Record share = lastShare(before);
        assertEquals(SHARE_MEDIA.WEIXIN_CIRCLE, share.platform);
        assertTrue(share.targetUrl, share.targetUrl.contains("/app/tweet?uid=10001&tid="));
        assertTrue(!menu.isShowing());
        // Give any share log request half a second to reach the server before comparing.
        idleFor(500);
        assertEquals("no share log on this path", logBefore, server.lastPost("user/share_log"));
    }

    @Test
    public void pushedWebPageSharesOnlyOnceItHasItsTitle() {
        Activity main = loginWithPhone("13800000001");
        Application app = RuntimeEnvironment.getApplication();
        String url = "http://www.service.example/app/concert";
        // A notify-clicked broadcast whose JSON action is url, as sent when a push notification is
        // tapped.
        app.sendBroadcast(PushMessageHelper.createNotifyClickedIntent(app,
                "{\"title\":\"音乐会\",\"message\":\"周末公园音乐会\",\"action\":\"url\",\"action_value\":\"" + url + "\"}"));
        // Run the main looper so the receiver handles the broadcast and starts the page.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(WebPageBrowserActivity.class.getName(), started.getComponent().getClassName());
        // Build the page from the very intent that was started, so it gets the pushed URL.
        WebPageBrowserActivity page = org.robolectric.Robolectric.buildActivity(WebPageBrowserActivity.class, started).setup().get();
        WebView webView = (WebView) page.findViewById(R.id.webView);
        assertEquals(url, shadowOf(webView).getLastLoadedUrl());

        // Before the page has a title, sharing is refused with a hint and opens nothing.
        tap(page, R.id.titleLayoutRight);
        assertEquals("请网页加载完成后再试", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(page).getNextStartedActivity());

        // Play the title arriving through the page's chrome client; the share then carries this
        // title.
        shadowOf(webView).getWebChromeClient().onReceivedTitle(webView, "莲花山草坪音乐会");
        tap(page, R.id.titleLayoutRight);
        ShareDialogActivity dialog = nextActivity(page, ShareDialogActivity.class);
        int before = ShareAction.getShareRecords().size();
        tap(dialog, R.id.layoutQQ);
        ShareAction.Record share = lastShare(before);
        assertEquals(SHARE_MEDIA.QQ, share.platform);
        assertEquals(url, share.targetUrl);
        assertEquals("莲花山草坪音乐会", share.title);
        waitUntil("the share log", () -> "qq".equals(server.lastPost("user/share_log").get("platform")));
        Map<String, String> log = server.lastPost("user/share_log");
        assertEquals("WEB", log.get("code"));
        // A web page share logs tweet_id "0".
        assertEquals("0", log.get("tweet_id"));
        assertEquals("0", log.get("position"));
    }
}
