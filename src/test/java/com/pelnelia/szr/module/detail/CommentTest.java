/*
 * Covers the reply bar on a tweet's detail screen. Each test opens a tweet by id, taps the input,
 * fills it and taps send. It then reads the fields of the latest tweet/comment post and scrolls
 * until the comment shows. A plain comment is sent with type "1" and no comment_id. Tapping a
 * comment's row fills in a reply prefix and adds the replied comment's id, author and text to the
 * post. Empty input, or the prefix alone, posts nothing.
 */
package com.pelnelia.szr.module.detail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.widget.EditText;

import com.pelnelia.szr.R;

import java.util.Map;

import org.junit.Test;

/** The detail's reply bar comments on the tweet, and a tapped comment is replied to. */
public class CommentTest extends DetailTestSupport {

    @Test
    public void commentIsPostedAndShown() {
        DetailActivity detail = openTweet(logIn("13800000001"), "1003", "车公庙附近单间转租");
        EditText input = (EditText) detail.findViewById(R.id.etAt);
        tap(input);
        input.setText("周末可以看房吗");
        tap(detail.findViewById(R.id.btnSendComment));
        waitUntil("tweet/comment sent", () -> "周末可以看房吗".equals(server.lastPost("tweet/comment").get("text")));
        Map<String, String> sent = server.lastPost("tweet/comment");
        assertEquals("1003", sent.get("tweet_id"));
        assertEquals("1", sent.get("type"));
        // A comment on the tweet itself carries no comment_id.
        assertFalse(sent.containsKey("comment_id"));
        waitUntil("the comment shows", () -> scrollToText(detail, "周末可以看房吗") != null);
        // After sending, the input is cleared for the next comment.
        assertEquals("", input.getText().toString());
    }

    @Test
    public void pastedTwoLinesKeepTheirText() {
        DetailActivity detail = openTweet(logIn("13800000001"), "1003", "车公庙附近单间转租");
        EditText input = (EditText) detail.findViewById(R.id.etAt);
        tap(input);
        // a paste puts the cursor after the pasted text; the one-line box drops only the newline
        input.getText().insert(input.getSelectionStart(), "周末\n可以看房吗");
        assertEquals("周末可以看房吗", input.getText().toString());
    }

    @Test
    public void tappedCommentIsRepliedTo() {
        DetailActivity detail = openTweet(logIn("13800000001"), "1001", "东门这家糖水铺");
        waitUntil("the comments show", () -> scrollToText(detail, "求地址！") != null);
        // Tapping the whole row, not its text, is what marks the comment as the one to reply to.
        tap(rowOf(scrollToText(detail, "求地址！")));
        EditText input = (EditText) detail.findViewById(R.id.etAt);
        assertEquals("回复@阿杰: ", input.getText().toString());
        input.append("就在东门老街");
        tap(detail.findViewById(R.id.btnSendComment));
        waitUntil("the reply sent", () -> "回复@阿杰: 就在东门老街".equals(server.lastPost("tweet/comment").get("text")));
        Map<String, String> sent = server.lastPost("tweet/comment");
        // The reply names comment 1, its author 10002 and that comment's text as its source.
        assertEquals("1", sent.get("comment_id"));
        assertEquals("10002", sent.get("reply_uid"));
        assertEquals("求地址！", sent.get("reply_source"));
        waitUntil("the reply shows", () -> scrollToText(detail, "就在东门老街") != null);
    }

    @Test
    public void emptyCommentIsNotSent() {
        DetailActivity detail = openTweet(logIn("13800000001"), "1001", "东门这家糖水铺");
        EditText input = (EditText) detail.findViewById(R.id.etAt);
        tap(input); // focuses the field
        tap(input); // brings up the send button
        // Keeps the last comment post before the attempts. An equal value after each one means
        // nothing was sent.
        Map<String, String> before = server.lastPost("tweet/comment");
        tap(detail.findViewById(R.id.btnSendComment));
        // Gives any request 500 ms to go out before the check.
        idleFor(500);
        assertEquals(before, server.lastPost("tweet/comment"));
        // the reply prefix a tapped comment puts in is no comment either
        waitUntil("the comments show", () -> scrollToText(detail, "求地址！") != null);
        tap(rowOf(scrollToText(detail, "求地址！")));
        assertEquals("回复@阿杰: ", input.getText().toString());
        tap(detail.findViewById(R.id.btnSendComment));
        idleFor(500);
        assertEquals(before, server.lastPost("tweet/comment"));
    }
}
