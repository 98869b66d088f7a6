package com.pelnelia.szr.module.detail;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import org.junit.Test;

/** J22: a feed row opens the tweet's detail with its comments. */
public class TweetDetailTest extends DetailTestSupport {

    @Test
    public void feedRowOpensDetailWithComments() {
        Activity main = logIn("13800000001");
        String text = "梧桐山今天云海很美";
        waitUntil("the feed shows the tweet", () -> scrollToText(main, text) != null);
        tap(rowOf(scrollToText(main, text)));
        DetailActivity detail = openNext(main, DetailActivity.class);
        waitUntil("the detail shows the comment", () -> scrollToText(detail, "下周也想去") != null);
        assertEquals("1002", server.lastPost("tweet/tweet").get("tweet_id"));
    }
}
