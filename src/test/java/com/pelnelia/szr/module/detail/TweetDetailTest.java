/*
 * Checks what the detail screen shows for tweets and for a news item, against the fake server.
 * Opening from a feed row loads the tweet and its comments through tweet/tweet. A one-photo tweet
 * sizes its photo by its aspect, and an article link appears once. Comments past the first page
 * come through tweet/comments. A logged-out reader of a news item is sent to the login screen to
 * comment.
 */
package com.pelnelia.szr.module.detail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.pelnelia.szr.R;
import com.pelnelia.szr.module.login.LoginActivity;
import com.pelnelia.szr.module.sendtweet.SendTweetTest;
import com.pelnelia.szr.module.tweetlist.bean.NewsBean;
import com.pelnelia.szr.uilibs.pulltorefresh.LoadMoreFooter;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** The detail screens show their item and its comments. */
public class TweetDetailTest extends DetailTestSupport {

    @Test
    public void feedRowOpensDetailWithComments() {
        Activity main = logIn("13800000001");
        String text = "梧桐山今天云海很美";
        waitUntil("the feed shows the tweet", () -> scrollToText(main, text) != null);
        tap(rowOf(scrollToText(main, text)));
        DetailActivity detail = openNext(main, DetailActivity.class);
        waitUntil("the detail shows the comment", () -> scrollToText(detail, "下周也想去") != null);
        // The detail loads through tweet/tweet with the tweet id and the reader's uid.
        assertEquals("1002", server.lastPost("tweet/tweet").get("tweet_id"));
        assertEquals("10001", server.lastPost("tweet/tweet").get("uid"));
    }

    /** A tweet with one photo (the seed's, named with its 160x120 size) shows it at its aspect. */
    @Test
    public void onePhotoShowsAtItsAspect() {
        DetailActivity detail = openTweet(logIn("13800000001"), "1001", "东门这家糖水铺");
        ViewGroup.LayoutParams shown = SendTweetTest.photo(decor(detail), false).getLayoutParams();
        // Width and height must keep the seed's 4:3 ratio, within under 4 of rounding between
        // width*3 and height*4; for example 320x240 gives 960 on both sides.
        assertTrue(shown.width + "x" + shown.height, shown.height > 0 && Math.abs(shown.width * 3 - shown.height * 4) < 4);
    }

    /** The tweet's article link follows its text once, after the tweet and its author have loaded. */
    @Test
    public void articleLinkShowsOnce() {
        DetailActivity detail = openTweet(logIn("13800000001"), "1004", "加班到十点");
        String shown = findText(decor(detail), "加班到十点").getText().toString();
        // Splitting with limit -1 keeps trailing empty parts, so parts minus one is exactly how
        // often the link text occurs, even when it ends the text.
        assertEquals(shown, 1, shown.split("晚霞观赏指南", -1).length - 1);
    }

    @Test
    public void moreCommentsComeByTweetComments() {
        Activity main = logIn("13800000002");
        DetailActivity first = openOwnTweet(main, "楼下排队 " + System.nanoTime());
        String id = server.lastPost("tweet/tweet").get("tweet_id");
        // Eleven comments fill more than one page: the newest, floor 11, is on the first page and
        // floor 1 is not.
        for (int i = 1; i <= 11; i++) {
            postAsUser("tweet/comment", "tweet_id", id, "type", "1", "text", "第" + i + "楼");
        }
        first.finish();
        DetailActivity detail = openTweet(main, id, "楼下排队");
        waitUntil("the first page shows", () -> scrollToText(detail, "第11楼") != null);
        assertNull(scrollToText(detail, "第1楼"));
        View footer = scrollToText(detail, "加载更多");
        // The found view holds the footer's text, so the loop walks up the parents to the
        // LoadMoreFooter itself, which takes the tap.
        while (!(footer instanceof LoadMoreFooter)) {
            footer = (View) footer.getParent();
        }
        tap(footer);
        waitUntil("the next page shows", () -> scrollToText(detail, "第1楼") != null);
        assertEquals(id, server.lastPost("tweet/comments").get("tweet_id"));
        // The next page is requested by a timestamp cursor, which must be set to a positive value.
        assertTrue(Long.parseLong(server.lastPost("tweet/comments").get("timestamp")) > 0);
    }

    @Test
    public void newsDetailForALoggedOutReaderAsksToLogInToComment() {
        NewsBean news = new NewsBean();
        news.setId("1006");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DetailActivity.class)
                .putExtra(DetailActivity.EXTRA_BEAN_KEY, news);
        // The screen is built straight from an intent carrying only a news bean, with nobody
        // logged in, so the detail request carries no uid.
        DetailActivity detail = Robolectric.buildActivity(DetailActivity.class, intent).setup().get();
        waitUntil("the news shows", () -> showsText(decor(detail), "新线连通南山和宝安"));
        assertEquals(true, showsText(detail.findViewById(R.id.titleBar), "内容详情"));
        assertEquals(true, showsText(decor(detail), "暂时没有评论"));
        assertFalse(server.lastPost("tweet/tweet").containsKey("uid"));

        // With nobody logged in, the comment input stays hidden, and the text behind it leads to
        // the login screen instead.
        assertFalse(detail.findViewById(R.id.etAt).isShown());
        tap(detail.findViewById(R.id.tvBehindEtAt));
        openNext(detail, LoginActivity.class);
    }
}
