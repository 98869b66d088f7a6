/*
 * Checks favouring a feed tweet as user 10001 against the fake server, once from the detail
 * screen's bar and once from the feed row's own button. Each test reads the shown count, taps, and
 * waits for the tweet/favour post. It then taps again and idles, and the last post must still
 * equal the saved one, which proves the second tap sent nothing.
 */
package com.pelnelia.szr.module.detail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.pelnelia.szr.R;

import java.util.Map;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** A tweet is favoured once, from the detail's bar or from its row, and the count goes up. */
public class FavourTest extends DetailTestSupport {

    /**
     * Reads a feed row's favour count as text, so it compares directly with the expected digits.
     */
    private static String count(View row) {
        return ((TextView) row.findViewById(R.id.tvZanNum)).getText().toString();
    }

    @Test
    public void detailBarFavoursOnceAndTheListFollows() {
        Activity main = logIn("13800000001");
        String text = "大鹏较场尾的民宿";
        waitUntil("the feed shows the tweet", () -> scrollToText(main, text) != null);
        assertEquals("8", count(rowOf(scrollToText(main, text))));
        tap(rowOf(scrollToText(main, text)));
        DetailActivity detail = openNext(main, DetailActivity.class);
        TextView favours = (TextView) detail.findViewById(R.id.rtvZan);
        waitUntil("the bar shows the count", () -> "8".equals(favours.getText().toString()));

        tap(detail.findViewById(R.id.layoutZan));
        // The wait is keyed on tweet id 1005, so a favour post left over for another tweet does
        // not end it.
        waitUntil("tweet/favour sent", () -> "1005".equals(server.lastPost("tweet/favour").get("tweet_id")));
        assertEquals("9", favours.getText().toString());
        Map<String, String> sent = server.lastPost("tweet/favour");
        assertEquals("10001", sent.get("uid"));
        tap(detail.findViewById(R.id.layoutZan));
        // Idling gives any second request time to arrive; comparing the whole map with the saved
        // one shows that no new post replaced it.
        idleFor(500);
        assertEquals(sent, server.lastPost("tweet/favour"));

        detail.finish();
        // Finishing the detail screen returns to the feed, whose row must pick up the count raised
        // there, from 8 to 9.
        waitUntil("the row shows the new count", () -> "9".equals(count(rowOf(scrollToText(main, text)))));
    }

    @Test
    public void rowFavoursOnce() {
        Activity main = logIn("13800000001");
        String text = "车公庙附近单间转租";
        waitUntil("the feed shows the tweet", () -> scrollToText(main, text) != null);
        View row = rowOf(scrollToText(main, text));
        assertEquals("1", count(row));
        // This taps the row's favour button, not the row itself, so no detail screen may start;
        // the last assertion checks that.
        tap(row.findViewById(R.id.layoutZan));
        waitUntil("tweet/favour sent", () -> "1003".equals(server.lastPost("tweet/favour").get("tweet_id")));
        Map<String, String> sent = server.lastPost("tweet/favour");
        View again = rowOf(scrollToText(main, text));
        assertEquals("2", count(again));
        tap(again.findViewById(R.id.layoutZan));
        // The second tap is refused on the client with a toast and no request.
        assertEquals("你已经赞过了", ShadowToast.getTextOfLatestToast());
        idleFor(500);
        assertEquals(sent, server.lastPost("tweet/favour"));
        assertFalse(detailStarted(main));
    }

    /**
     * Peeks at the next activity the feed started, without consuming it, and tells whether it is
     * the detail screen.
     */
    private static boolean detailStarted(Activity main) {
        android.content.Intent next = org.robolectric.Shadows.shadowOf(main).peekNextStartedActivity();
        return next != null && DetailActivity.class.getName().equals(next.getComponent().getClassName());
    }
}
