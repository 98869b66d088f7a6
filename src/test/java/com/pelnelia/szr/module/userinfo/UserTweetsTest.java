/*
 * Robolectric tests for the user tweet screen: it is opened from the Me tab for the logged-in
 * user, or from another user's profile, and each test checks the cid in the tweet/users request
 * along with the header name and bio above the list. The screen also offers a reply input in
 * flInputFrame, opened from the title's right button. That input only appears for another user,
 * and sending it posts tweet/comment. The third test reaches the profile only through a page link
 * that carries a uid, to show that the reply still targets that user.
 */
package com.pelnelia.szr.module.userinfo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.pelnelia.szr.R;
import com.pelnelia.szr.module.datingdetail.MyDatingActivity;
import com.pelnelia.szr.module.datinguserinfo.DatingUserInfoActivity;
import com.pelnelia.szr.module.datinguserinfo.DatingUserInfoTest;
import com.pelnelia.szr.module.main.MainActivity;
import com.pelnelia.szr.module.setting.MeScreensTestBase;

import java.util.Map;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** A user's tweets (tweet/users) under the user's header, and a reply to that user. */
public class UserTweetsTest extends MeScreensTestBase {

    /** "My tweets" on the Me tab: the header and one's own tweets; no reply to oneself. */
    @Test
    public void ownTweetsFromMe() {
        MainActivity main = meTab(SEED_PHONE);
        UserInfoActivity tweets = openFromMe(main, R.id.layoutMyTweet, UserInfoActivity.class);
        View list = tweets.findViewById(R.id.flFrame);
        waitUntil("tweets", () -> showsText(list, "东门这家糖水铺开了二十年"));
        // For one's own tweets the request's cid is the logged-in user's uid.
        assertEquals("10001", server.lastPost("tweet/users").get("cid"));
        assertEquals("小鹿", ((TextView) list.findViewById(R.id.tvName)).getText().toString());
        assertTrue(showsText(list, "喜欢拍照和美食"));
        // For one's own tweets the title's right button is hidden, and no input is added to the
        // input frame.
        assertEquals(View.GONE, tweets.findViewById(R.id.titleLayoutRight).getVisibility());
        assertEquals(0, ((ViewGroup) tweets.findViewById(R.id.flInputFrame)).getChildCount());
    }

    /**
     * Another user's tweets from his profile; "留言" opens the reply to him, which sends only once
     * text is typed, as tweet/comment of type 2 to that user.
     */
    @Test
    public void replyToOtherUser() {
        MainActivity main = (MainActivity) loginWithPhone(SEED_PHONE);
        DatingUserInfoActivity profile = DatingUserInfoTest.openAjieFromFeed(main);
        slowTap(profile, R.id.layoutTweet);
        UserInfoActivity tweets = nextActivity(profile, UserInfoActivity.class);
        View list = tweets.findViewById(R.id.flFrame);
        waitUntil("his tweets", () -> showsText(list, "梧桐山今天云海很美"));
        // The cid is now the other user's uid, not the uid of the logged-in user.
        assertEquals("10002", server.lastPost("tweet/users").get("cid"));
        assertEquals("阿杰", ((TextView) list.findViewById(R.id.tvName)).getText().toString());

        // The reply input exists in the frame but stays hidden until the title's right button is
        // tapped.
        View input = ((ViewGroup) tweets.findViewById(R.id.flInputFrame)).getChildAt(0);
        assertEquals(View.GONE, input.getVisibility());
        slowTap(tweets, R.id.titleLayoutRight);
        assertEquals(View.VISIBLE, input.getVisibility());
        TextView text = (TextView) tweets.findViewById(R.id.etAt);
        // The input's hint addresses the user whose tweets are shown.
        assertEquals("对阿杰说", text.getHint().toString());
        // nothing typed: the send button does not take taps
        assertFalse(tweets.findViewById(R.id.btnSendComment).isClickable());

        type(tweets, R.id.etAt, "周末一起去爬山吗");
        // Typing text makes the send button clickable.
        assertTrue(tweets.findViewById(R.id.btnSendComment).isClickable());
        slowTap(tweets, R.id.btnSendComment);
        waitUntil("sent", () -> "发送成功".equals(ShadowToast.getTextOfLatestToast()));
        Map<String, String> post = server.lastPost("tweet/comment");
        // A reply to a user rather than to a tweet is sent as type 2, carrying the user's uid in
        // reply_uid and "0" as tweet_id.
        assertEquals("2", post.get("type"));
        assertEquals("10002", post.get("reply_uid"));
        assertEquals("0", post.get("tweet_id"));
        assertEquals("周末一起去爬山吗", post.get("text"));
        // After a successful send, the input hides again and its text is cleared.
        assertEquals(View.GONE, input.getVisibility());
        assertEquals("", text.getText().toString());
    }

    /** His profile from a page's link (no user handed along), then his tweets: the reply goes to him. */
    @Test
    public void replyFromLinkedProfile() {
        MainActivity main = meTab(SEED_PHONE);
        MyDatingActivity page = openFromMe(main, R.id.layoutWoDeHuoDong, MyDatingActivity.class);
        WebView web = (WebView) page.findViewById(R.id.webView);
        // The link carries only a uid, so the profile must load the user itself before its tweets
        // screen knows whom to reply to.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "szr-app-action://profile?uid=10002");
        DatingUserInfoActivity profile = nextActivity(page, DatingUserInfoActivity.class);
        // Polling for a profile field ensures the user has loaded before the tweets button is
        // tapped.
        waitUntil("profile", () -> showsText(decor(profile), "福田区车公庙"));
        slowTap(profile, R.id.layoutTweet);
        UserInfoActivity tweets = nextActivity(profile, UserInfoActivity.class);
        assertEquals("阿杰", ((TextView) tweets.findViewById(R.id.flFrame).findViewById(R.id.tvName)).getText().toString());
        slowTap(tweets, R.id.titleLayoutRight);
        type(tweets, R.id.etAt, "周末一起去爬山吗");
        slowTap(tweets, R.id.btnSendComment);
        waitUntil("sent", () -> "发送成功".equals(ShadowToast.getTextOfLatestToast()));
        // The reply still targets the uid from the link.
        assertEquals("10002", server.lastPost("tweet/comment").get("reply_uid"));
    }
}
